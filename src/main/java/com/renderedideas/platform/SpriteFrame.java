package com.renderedideas.platform;

/**
 * One frame of a sprite sheet: its image and where it sits inside the frame's box.
 */
public class SpriteFrame {
    public Bitmap image;
    /**
     * The offset of the image's top-left inside a box of frameWidth by frameHeight.
     */
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;
}
