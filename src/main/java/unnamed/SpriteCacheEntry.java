package unnamed;

import com.renderedideas.platform.SpriteFrame;

/**
 * One cached sprite sheet and how often it was handed out.
 */
public class SpriteCacheEntry {
    public SpriteFrame[] frames;
    /**
     * Set by the caller; nothing in this class changes it.
     */
    public int refCount;

    public SpriteCacheEntry(SpriteFrame[] frames, int refCount) {
        this.frames = frames;
        this.refCount = refCount;
    }
}
