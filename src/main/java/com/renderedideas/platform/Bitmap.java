/*
 * Wraps an MIDP Image and gathers the static helpers that draw images, sprite frames, filled
 * rectangles and default-font text, all anchored at the top-left corner. Other helpers make new
 * bitmaps by cropping, rotating or scaling a source. drawWrappedTextColored and
 * getWrappedTextHeight both call wrap, so the height reported for a text always matches the number
 * of lines drawn.
 */
package com.renderedideas.platform;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image of the game, with the static drawing helpers the screens use.
 */
public class Bitmap {
    /**
     * Every draw call passes this anchor, so x and y always name the image's or text's top-left
     * corner.
     */
    private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    public Image image;

    /**
     * Loads a classpath resource; a path without a leading slash is taken from the root.
     */
    public Bitmap(String path) {
        try {
            // Image.createImage resolves a resource by absolute name, so "img/a.png" becomes
            // "/img/a.png", while "/img/a.png" is used unchanged.
            this.image = Image.createImage(path.startsWith("/") ? path : "/" + path);
        } catch (IOException e) {
            // Wrapping the IOException in an unchecked exception means callers need not catch it,
            // and the message carries the path that failed.
            throw new RuntimeException("Cannot load " + path + ": " + e);
        }
    }

    /**
     * Used for images made in code, such as regions, rotations, scaled copies and downloads.
     */
    Bitmap(Image image) {
        this.image = image;
    }

    public int getWidth() {
        return this.image.getWidth();
    }

    public int getHeight() {
        return this.image.getHeight();
    }

    public static void drawBitmap(Graphics g, Bitmap bitmap, int x, int y) {
        g.drawImage(bitmap.image, x, y, TOP_LEFT);
    }

    public static Bitmap createRegion(Bitmap bitmap, int x, int y, int width, int height) {
        // The region must lie inside the source image, or Image.createImage throws
        // IllegalArgumentException.
        return new Bitmap(Image.createImage(bitmap.image, x, y, width, height, Sprite.TRANS_NONE));
    }

    /**
     * Draws the frame's image at its offset inside the frame; mirrored, the offset is taken from
     * the frame's right edge.
     */
    public static void drawFrame(Graphics g, SpriteFrame frame, int x, int y, boolean flipped) {
        Image image = frame.image.image;
        if (flipped) {
            // Example: with frameWidth 40, frameX 5 and an image 20 wide, the image is drawn at
            // x+40-5-20 = x+15, so the 5-pixel gap that was on the left now sits on the right.
            g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR,
                    x + frame.frameWidth - frame.frameX - image.getWidth(), y + frame.frameY, TOP_LEFT);
        } else {
            g.drawImage(image, x + frame.frameX, y + frame.frameY, TOP_LEFT);
        }
    }

    public static void fillRect(Graphics g, int x, int y, int width, int height, int red, int green, int blue) {
        // The colour stays set on g after this call and applies to later drawing until something
        // changes it.
        g.setColor(red, green, blue);
        g.fillRect(x, y, width, height);
    }

    public static void fillRect(Graphics g, int x, int y, int width, int height, int rgb) {
        g.setColor(rgb);
        g.fillRect(x, y, width, height);
    }

    public static void drawStringRgb(Graphics g, String text, int x, int y, int red, int green, int blue) {
        g.setColor(red, green, blue);
        // The font is set on every call because g may still hold a font chosen elsewhere.
        g.setFont(Font.getDefaultFont());
        g.drawString(text, x, y, TOP_LEFT);
    }

    public static int getStringWidth(String text) {
        return Font.getDefaultFont().stringWidth(text);
    }

    public static void drawWrappedText(Graphics g, String text, int x, int y, int width) {
        drawWrappedTextColored(g, text, x, y, width, 0xFFFFFF);
    }

    public static void drawWrappedTextColored(Graphics g, String text, int x, int y, int width, int rgb) {
        Font font = Font.getDefaultFont();
        Vector lines = wrap(text, width);
        g.setColor(rgb);
        g.setFont(font);
        for (int i = 0; i < lines.size(); i++) {
            // Each line moves down one font height; with a height of 12, the third line is drawn
            // at y+24.
            g.drawString((String) lines.elementAt(i), x, y + i * font.getHeight(), TOP_LEFT);
        }
    }

    public static int getWrappedTextHeight(String text, int width) {
        // With a font 12 high, a text that wraps to two lines reports 24.
        return wrap(text, width).size() * Font.getDefaultFont().getHeight();
    }

    /**
     * Breaks the text at spaces into lines no wider than width; a single longer word keeps a line
     * of its own.
     */
    private static Vector wrap(String text, int width) {
        Font font = Font.getDefaultFont();
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // Using <= lets the loop take the last word, the one after the final space. Empty text
        // therefore yields one empty word and one empty line.
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // A break happens only when the line already has a word, so a word wider than width is
            // never preceded by an empty line.
            if (line.length() > 0 && font.stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        // The line still being built is added even when it is empty.
        lines.addElement(line);
        return lines;
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Any value other than 90 or 180 selects the 270-degree transform.
        int transform = degrees == 90 ? Sprite.TRANS_ROT90 : degrees == 180 ? Sprite.TRANS_ROT180 : Sprite.TRANS_ROT270;
        return new Bitmap(Image.createImage(bitmap.image, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform));
    }

    /**
     * Nearest-neighbour scaling, keeping transparency.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        // getRGB fills the array with ARGB pixels, row by row, sourceWidth apart.
        bitmap.image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Integer division maps each target pixel to a source pixel: scaling width 10 to
                // 20, target x 7 reads source x 7*10/20 = 3, so each source pixel appears twice.
                scaled[y * width + x] = source[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        // Passing true makes the new image keep each pixel's alpha.
        return new Bitmap(Image.createRGBImage(scaled, width, height, true));
    }
}
