/*
 * Plays the character's animation and chains its rows: update advances frames on a timer, and when
 * a row's loops run out it reports the finished row through animation.owner.onMessage, where this
 * scene picks the next row. The constructor stores itself in the static instance before loading
 * any frames, because SpriteLoader's out-of-memory path reads FeedingScene.instance.animation to
 * drop evicted rows. Feeding ends by saving the feed time to Storage. lastUpdateTime, stamped on
 * every update, is the clock that onMessage compares against touch and kitchen times.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;
import com.renderedideas.platform.Device;
import com.renderedideas.platform.Sound;
import com.renderedideas.platform.Storage;

import javax.microedition.lcdui.Graphics;

public final class FeedingScene extends GameScreen {

    private long lastUpdateTime = 0;
    private long reactionDelay = 2000;
    public static long lastFeedTime = 0;
    public static FeedingScene instance;

    public FeedingScene() {
        // This must come before the loads below, because an eviction inside loadSpriteFrames
        // dereferences this instance and its animation.
        instance = this;
        
        this.animation = new AnimationSet(this);
        
        // Sprite types 0 to 16 are added in order, each with the duration given as the second
        // argument. Only the first frame of row 0 is then lengthened to 2000 ms.
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(0), 500);
        this.animation.frameDurations[0][0] = 2000;
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(1), 500);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(2), 500);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(3), 300);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(4), 200);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(5), 300);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(6), 700);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(7), 500);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(8), 500);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(9), 500);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(10), 600);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(11), 600);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(12), 600);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(13), 200);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(14), 300);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(15), 200);
        this.animation.addFrames(SpriteLoader.loadSpriteFrames(16), 200);
        position = new Point();
        // This is the anchor for render's centring, 50% across and 60% down, e.g. (120, 192) on a
        // 240x320 screen.
        position.x = (int) (0.5F * GameManager.screenWidth);
        position.y = (int) (0.6F * GameManager.screenHeight);
    }

    @Override
    public void update() {
        // advance the current animation; when its loops run out, report it back to the owner
        AnimationSet animation = this.animation;
        long currentTime = System.currentTimeMillis();
        // A duration of -1 holds the frame indefinitely. Otherwise, with 500 ms and startTime
        // 1000, the frame advances at the first update after 1500, and startTime becomes that
        // update's time.
        if (animation.frameDurations[animation.currentFrame][animation.frameIndex] != -1
                && currentTime - animation.startTime > animation.frameDurations[animation.currentFrame][animation.frameIndex]) {
            animation.frameIndex++;
            animation.startTime = currentTime;
            if (animation.frameIndex >= animation.frames[animation.currentFrame].length) {
                animation.loopCount--;
                // At zero loops the row stays on its last frame instead of wrapping, and the
                // finished row index is sent as the message.
                if (animation.loopCount <= 0) {
                    animation.frameIndex = animation.frames[animation.currentFrame].length - 1;
                    animation.owner.onMessage(animation.currentFrame);
                } else {
                    animation.frameIndex = 0;
                }
            }
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onKeyPressed(int keyCode, int state) {
    }

    @Override
    public void render(Graphics g) {
        // The frame is centred on position using its fw and fh sizes, and mirrored when
        // GameData.flipped is set.
        Bitmap.drawFrame(g, this.animation.frames[this.animation.currentFrame][this.animation.frameIndex],
                position.x - this.animation.frames[this.animation.currentFrame][this.animation.frameIndex].frameWidth / 2,
                position.y - this.animation.frames[this.animation.currentFrame][this.animation.frameIndex].frameHeight / 2,
                GameData.flipped);
    }

    @Override
    public void onMessage(int msg) {
        // Any finished row clears the flip, so a mirrored pose lasts only until the next row ends.
        if(GameData.flipped) {
            GameData.flipped = false;
        }
        // Every test below uses the finished row in msg, not the row setFrame just chose. The
        // kitchen check further down can therefore override the idle replay set for msg 0.
        if(msg == Constants.ANIM_ASK_FOOD && (FoodTray.active || DrinkTray.active || TreatTray.active)) {
            // Asking for food turns into three loops of eating only when a food, drink or treat
            // tray is active; otherwise this message picks no new row here.
            this.animation.setFrame(Constants.ANIM_EATING, false, 3);
        }
        if (msg == Constants.ANIM_EATING) {
            this.animation.setFrame(Constants.ANIM_FULL, false, 1);
            if (SoundFx.player != null) {
                // Stops the sound stored under the eating key, if the player map holds one, before
                // the fed sound plays.
                Sound feedSound = (Sound)SoundFx.player.get(Constants.EATING_SOUND_KEY);
                if (feedSound != null) {
                    feedSound.stop();
                }
            }
            SoundFx.playSound(Constants.SOUND_FED);
            Storage.save("LastFeedingTime", "" +  GameData.instance.lastFeedingTime);
        }
        if(msg == Constants.ANIM_FULL) {            
            // Full ends by saving the current time, then sets row 0 with -1 as its loop argument.
            lastFeedTime = System.currentTimeMillis();
            Storage.save("LastFeedingTime", lastFeedTime+ "");
            this.animation.setFrame(0, true, -1);
        }
        // Each listed reaction returns to row 0 for one loop once it finishes.
        if ((msg == Constants.ANIM_TICKLE) ||
            (msg == Constants.ANIM_TICKLE) ||
            (msg == Constants.ANIM_POKE) ||
            (msg == Constants.ANIM_PAT) ||
            (msg == Constants.ANIM_SWIPE) ||
            (msg == Constants.ANIM_SWIPE) ||
            (msg == Constants.ANIM_YAWN) ||
            (msg == Constants.ANIM_MOUTH_DOWN) ||
            (msg == Constants.ANIM_DIZZY) ||
            (msg == Constants.ANIM_SNEEZE) ||
            (msg == Constants.ANIM_LAUGH) ||
            (msg == Constants.ANIM_LAUGH)) 
        {
            this.animation.setFrame(0, true, 1);
        }
        if(msg == 0) {
            this.animation.setFrame(0, true, 1);
        }    
        // Shake reacts only when more than reactionDelay (2000 ms) separates the last update from
        // the last feed touch. A touch at 10000 and an update at 12500 give 2500, so the punch
        // count resets, the device vibrates for 1500 ms and dizzy plays once.
        if(msg == Constants.ANIM_SHAKE && lastUpdateTime - GameData.instance.lastFeedTouchTime > reactionDelay) {
            GameData.punchCount = 0;
            Device.vibrate(1500);
            this.animation.setFrame(Constants.ANIM_DIZZY, false, 1);
        }
        
        if(msg == 0 && GameData.currentState == Constants.STATE_KITCHEN) {
            // In the kitchen, an idle cycle that ends more than 6000 ms after the kitchen opened
            // starts the mouth-up, mouth-pointing and mouth-down prompt sequence, at most while
            // idleCounter is below 3.
            if(lastUpdateTime - GameData.kitchenOpenTime > 6000 && GameData.idleCounter < 3) {
                System.out.println("setting mouth up");
                this.animation.setFrame(Constants.ANIM_MOUTH_UP, false, 1);
            }
        }
        // Mouth up ends into two loops of mouth pointing, which ends into one loop of mouth down.
        // Mouth down is in the reaction list above, so it returns to row 0.
        if(msg == Constants.ANIM_MOUTH_UP) {
            System.out.println("setting mouth pointing");
            this.animation.setFrame(Constants.ANIM_MOUTH_POINTING, false, 2);
        }
        if(msg == Constants.ANIM_MOUTH_POINTING) {
            System.out.println("setting mouth down");
            this.animation.setFrame(Constants.ANIM_MOUTH_DOWN, false, 1);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onKeyReleased(int keyCode, int state) {
    }
}
