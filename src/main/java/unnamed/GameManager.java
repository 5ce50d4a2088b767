package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the screen size and the current screen; a screen set as nextScreen takes over on the
 * next update.
 */
public final class GameManager {
    public static int screenWidth;
    public static int screenHeight;
    public static Screen current;
    public static Screen nextScreen;

    public static void update() {
        // A screen set during an event takes over at the start of the next update.
        if (nextScreen != null) {
            Screen previous = current;
            current = nextScreen;
            nextScreen = null;
            // The old screen is released only after current points at the new one.
            if (previous != null) {
                previous.release();
            }
        }
        // current must be set before the first update; unlike paint, nothing here checks for null.
        current.update();
    }

    public static void paint(Graphics g) {
        if (current != null) {
            current.paint(g);
        }
    }
}
