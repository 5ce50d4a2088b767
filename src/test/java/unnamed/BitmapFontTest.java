package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

/**
 * The font in font/small: "B" is 4x6 and advances 5; "A" is 3x5, advances 4 and sits 1 px lower.
 */
public class BitmapFontTest {

    @Test
    public void measuresAndDrawsTextFromTheFontsNumbers() {
        Phone.start("--resizableDevice", "240", "320");
        BitmapFont font = new BitmapFont("font/small");
        // A 4, B 5, then the unknown "?" and the space advance by B's width, 4 each.
        assertEquals(4 + 5 + 4 + 4 + 4, font.measureWidth("AB? A"));
        assertEquals(6, font.getLineHeight());
        Image image = Image.createImage(30, 10);
        Graphics g = image.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 30, 10);
        // Drawn at (1, 2). A spans x 1 to 3; B starts at 1 + 4 = 5; ? covers 10 to 13; the second
        // A starts at 14.
        font.drawText("AB?A", g, 1, 2);
        int[] row = new int[30];
        image.getRGB(row, 0, 30, 0, 3, 30, 1);
        // Row y 3 holds A's top, one below the draw y.
        assertEquals(0x00FF00, row[1] & 0xFFFFFF);
        assertEquals(0xFF0000, row[5] & 0xFFFFFF);
        // The unknown "?" takes up its width but draws nothing.
        assertEquals(0xFFFFFF, row[12] & 0xFFFFFF);
        assertEquals(0x00FF00, row[14] & 0xFFFFFF);
        image.getRGB(row, 0, 30, 0, 2, 30, 1);
        // At y 2 only B has begun, as A sits 1 px lower.
        assertEquals(0xFFFFFF, row[1] & 0xFFFFFF);
        assertEquals(0xFF0000, row[5] & 0xFFFFFF);
    }
}
