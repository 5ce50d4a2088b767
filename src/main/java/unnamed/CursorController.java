/*
 * Moves an on-screen selector image while direction keys are held. init must run first, because
 * render and update do nothing until it sets cursorPosition and cursorImage. Key presses set one
 * of four direction flags and releases clear them. Each update call then shifts the position by
 * cursorSpeed pixels for each set flag and clamps it to the screen, and render draws the image at
 * that point.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class CursorController {

    private static int cursorSpeed;
    private static Bitmap cursorImage;
    /**
     * Null before init, which is what the null checks in render and update guard against.
     */
    public static Point cursorPosition;
    private static boolean movingRight;
    private static boolean movingUp;
    private static boolean movingLeft;
    private static boolean movingDown;

    public static void init() {
        cursorSpeed = 2;
        cursorImage = new Bitmap("selector.png");
        // Starts at the integer screen centre, e.g. a 240x320 screen gives (120, 160).
        cursorPosition = new Point(GameManager.screenWidth/2, GameManager.screenHeight/2);
    }
    
    public static void render(Graphics g) {
        if (cursorImage != null && cursorPosition != null) {
            Bitmap.drawBitmap(g, cursorImage, cursorPosition.x, cursorPosition.y);
        }
    }
    
    /**
     * Flags add independently, so holding right and left together leaves x unchanged, and right
     * plus up moves 2 pixels on each axis per call.
     */
    public static void update() {
        if (cursorPosition != null) {
            if (movingRight) {
                cursorPosition.x += cursorSpeed;
            }
            if (movingUp) {
                cursorPosition.y -= cursorSpeed;
            }
            if (movingLeft) {
                cursorPosition.x -= cursorSpeed;
            }
            if (movingDown) {
                cursorPosition.y += cursorSpeed;
            }
            // Bounds are inclusive: on a 240-pixel-wide screen, x at 239 moving right becomes 241
            // and is clamped back to 240.
            cursorPosition.x = (int)TrigTable.clamp(cursorPosition.x, 0, GameManager.screenWidth);
            cursorPosition.y = (int)TrigTable.clamp(cursorPosition.y, 0, GameManager.screenHeight);
        }
    }
    
    /**
     * Two keys map to each direction ('u' or 'm' right, 't' or 'k' left, 'r' or 'i' up, 's' or 'o'
     * down), and any other code is ignored. Each direction is a single boolean, so releasing
     * either key of a pair stops that direction.
     */
    public static void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case 'u' :
                movingRight = true;
                break;
            case 't' :
                movingLeft = true;
                break;
            case 'r' :
                movingUp = true;
                break;
            case 's' :
                movingDown = true;
                break;
            case 'i' :
                movingUp = true;
                break;
            case 'k' :
                movingLeft = true;
                break;
            case 'm' :
                movingRight = true;
                break;
            case 'o' :
                movingDown = true;
                break;
        }
    }

    public static void onKeyReleased(int keyCode) {
        switch (keyCode) {
            case 'u' :
                movingRight = false;
                break;
            case 't' :
                movingLeft = false;
                break;
            case 'r' :
                movingUp = false;
                break;
            case 's' :
                movingDown = false;
                break;
            case 'i' :
                movingUp = false;
                break;
            case 'k' :
                movingLeft = false;
                break;
            case 'm' :
                movingRight = false;
                break;
            case 'o' :
                movingDown = false;
                break;
        }
    }
}
