/*
 * One glyph: its image region, horizontal advance and vertical drawing offset.
 */
package unnamed;

final class GlyphInfo {

    com.renderedideas.platform.Bitmap glyphImage;
    int advance;
    int yOffset;

    GlyphInfo() {
    }
}
