/*
 * Stores animations as rows of sprite frames with a parallel row of per-frame durations, and
 * tracks the playing row, its start time and its loop count. addFrames appends rows and setFrame
 * switches between them.
 */
package unnamed;

import com.renderedideas.platform.SpriteFrame;

public final class AnimationSet {

    public SpriteFrame[][] frames;
    public int[][] frameDurations;
    public int frameIndex;
    public int loopCount;
    public long startTime;
    public int currentFrame;
    public GameScreen owner;

    public AnimationSet(GameScreen owner) {
        System.out.println("imageSet gameObject Constructor");
        // One empty row is created here for the first addFrames call to fill; the no-argument
        // constructor allocates no arrays, so addFrames needs this constructor.
        this.frames = new SpriteFrame[1][];
        this.frameDurations = new int[1][];
        this.startTime = System.currentTimeMillis();
        this.loopCount = -1;
        this.owner = owner;
    }

    public AnimationSet() {
        System.out.println("imageSet Default Constructor");
    }

    public final void addFrames(SpriteFrame[] spriteFrames, int frameDuration) {
        if (this.frames[this.frames.length - 1] != null) {
            this.frames = TrigTable.addRow(this.frames, 1);
            this.frameDurations = TrigTable.addRow(this.frameDurations, 1);
        }
        this.frames[this.frames.length - 1] = spriteFrames;
        int[] durations = new int[spriteFrames.length];
        for (int i = 0; i < spriteFrames.length; i++) {
            // Integer division splits the total evenly, so 1000 ms over 3 frames gives 333 ms
            // each.
            durations[i] = frameDuration / spriteFrames.length;
        }
        this.frameDurations[this.frameDurations.length - 1] = durations;
    }

    public final void setFrame(int _frame, boolean _force, int _loopCount) {

        if (owner instanceof FeedingScene) {
            this.frames[_frame] = SpriteLoader.loadSpriteFrames(_frame);
        }
        // Repeating the current row without force keeps its timing and loop count; a new row or a
        // forced call restarts both.
        if (this.currentFrame == _frame && _force || this.currentFrame != _frame) {
            this.frameIndex = 0;
            this.loopCount = _loopCount;
            this.startTime = System.currentTimeMillis();
        }
        this.currentFrame = _frame;
    }
}
