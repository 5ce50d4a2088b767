/*
 * Builds a bitmap font from a sprite-sheet image and a text file of <spr> entries, mapping each
 * character to a cut-out region with an advance and a vertical offset. measureWidth and drawText
 * walk a string one character at a time. Each character uses its glyph's advance, or the width of
 * the B glyph for spaces and characters with no glyph. Vertical offsets are measured against the B
 * glyph, so that glyph must exist.
 */
package unnamed;

import com.renderedideas.platform.ObjectMap;
import com.renderedideas.platform.Resources;

import javax.microedition.lcdui.Graphics;

public class BitmapFont {

    private ObjectMap glyphs;
    private int spaceWidth;
    private int lineHeight;
    private int baseline;

    public BitmapFont(String cutFileName) {
        try {
            this.glyphs = new ObjectMap();
            String cutFileString = Resources.loadText(cutFileName + ".sprites");
            int symbols = 0;
            // The loop body is empty: it only counts the <spr hits, and each search starts one
            // past the previous hit, so the first search begins at index 1.
            for (int index = 0; (index = cutFileString.indexOf("<spr", index + 1)) != -1; symbols++) {
            }
            com.renderedideas.platform.Bitmap glyphImage = new com.renderedideas.platform.Bitmap(cutFileName + ".png");
            int index = 0;
            for (int i = 0; i < symbols; i++) {
                int t, w, h, x, y, fx, fy;
                index = cutFileString.indexOf("<spr name=\"", index) + 11;
                // The name runs up to the last quote before x=. An empty result is mapped to a
                // double-quote character, and a space entry is skipped, so spaces fall back to
                // spaceWidth.
                String symbol = cutFileString.substring(index, cutFileString.lastIndexOf('"', cutFileString.indexOf("x=", index)));
                if (symbol.equals("")) {
                    symbol = "\"";
                } else if (symbol.equals(" ")) {
                    continue;
                }
                // Each attribute search starts from the previous attribute's position, so x, y, w,
                // h, fx and fy must appear in that order within an entry.
                t = cutFileString.indexOf("x=\"", index) + 3;
                x = Integer.parseInt(cutFileString.substring(t, cutFileString.indexOf("\"", t)));
                t = cutFileString.indexOf("y=\"", t) + 3;
                y = Integer.parseInt(cutFileString.substring(t, cutFileString.indexOf("\"", t)));
                t = cutFileString.indexOf("w=\"", t) + 3;
                w = Integer.parseInt(cutFileString.substring(t, cutFileString.indexOf("\"", t)));
                t = cutFileString.indexOf("h=\"", t) + 3;
                h = Integer.parseInt(cutFileString.substring(t, cutFileString.indexOf("\"", t)));
                t = cutFileString.indexOf("fx=\"", t) + 4;
                fx = Integer.parseInt(cutFileString.substring(t, cutFileString.indexOf("\"", t)));
                t = cutFileString.indexOf("fy=\"", t) + 4;
                fy = Integer.parseInt(cutFileString.substring(t, cutFileString.indexOf("\"", t)));
                // Zero-size glyphs get no entry, so they render as blanks of spaceWidth.
                if (w == 0 || h == 0) {
                    continue;
                }
                GlyphInfo gInfo = new GlyphInfo();
                gInfo.glyphImage = com.renderedideas.platform.Bitmap.createRegion(glyphImage, x, y, w, h);
                gInfo.advance = fx;
                gInfo.yOffset = fy;

                this.glyphs.put(String.valueOf(symbol), gInfo);
            }
        } catch (Exception ex) {
            // Any parse or load failure is only printed, and glyphs added before it stay in the
            // map.
            System.out.println("Error In MyFont " + ex);
        }
        // The B glyph sets the blank width, the line height and the baseline; if it was not
        // loaded, these lines throw.
        this.spaceWidth = ((GlyphInfo) this.glyphs.get("B")).glyphImage.getWidth();
        this.lineHeight = ((GlyphInfo) this.glyphs.get("B")).glyphImage.getHeight();
        this.baseline = ((GlyphInfo) this.glyphs.get("B")).yOffset;

    }

    public final int measureWidth(String string) {
        int stringLength = 0;
        GlyphInfo current;
        for (int i = 0; i < string.length(); i++) {
            current = (GlyphInfo) this.glyphs.get(String.valueOf(string.charAt(i)));
            if (current == null) {
                stringLength += this.spaceWidth;
            } else {
                stringLength += current.advance;
            }
        }
        return stringLength;
    }

    public final int getLineHeight() {
        return this.lineHeight;
    }

    public final void drawText(String string, Graphics g, int x, int y) {
        // Make initial symbol array
        GlyphInfo[] symbols = new GlyphInfo[string.length()];
        for (int i = 0; i < string.length(); i++) {
            symbols[i] = (GlyphInfo) this.glyphs.get(String.valueOf(string.charAt(i)));
        }

        // Render it onscreen
        int offset = 0;
        for (int i = 0; i < symbols.length; i++) {
            if (symbols[i] == null) {
                offset += this.spaceWidth;
            } else {
                // Subtracting baseline lines yOffset up with the B glyph: with baseline 10, a
                // glyph with yOffset 14 is drawn 4 pixels below y.
                com.renderedideas.platform.Bitmap.drawBitmap(g, symbols[i].glyphImage, x + offset, y + symbols[i].yOffset - this.baseline);
                offset += symbols[i].advance;
            }
        }
    }

    public BitmapFont() {
    }

    public static void log(String _test) {
        System.out.println(_test);
    }
}
