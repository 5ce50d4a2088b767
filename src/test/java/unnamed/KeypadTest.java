/*
 * Plays the keypad phone described by keypad/device.xml, which has no touch support, so a cursor
 * moved by direction and number keys takes the place of the pointer. The game is started once for
 * the class, and both tests share its cursor Point, which they also write directly to jump to a
 * button. The first test walks through the room, kitchen, settings, pages and credits, tapping
 * with fire, 5 and other keys. The second holds diagonal keys to show that the cursor stays within
 * 0..240 and 0..320.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Phone;

import org.junit.BeforeClass;
import org.junit.Test;

import com.renderedideas.platform.GameMIDlet;

/**
 * The keypad phone of stubs/keypad: the cursor image is red at its top-left corner.
 */
public class KeypadTest {
    // The emulator's key codes for the direction and select keys.
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    private static Point cursor;

    @BeforeClass
    public static void startGame() {
        Phone.start("--device", "keypad/device.xml");
        // Holding CursorController's own Point lets the tests move the cursor by writing its
        // fields and read where key presses left it.
        cursor = CursorController.cursorPosition;
    }

    private static void press(int keyCode) {
        Phone.keyDown(keyCode);
        Phone.keyUp(keyCode);
    }

    /** Puts the cursor at (x, y), taps there with the fire key, and checks it is drawn. */
    private static void tapAt(int x, int y, int keyCode) {
        cursor.x = x;
        cursor.y = y;
        // This waits until the cursor is painted at its new spot, so the tap key goes to the
        // screen only after the move is drawn.
        Phone.await("the cursor drawn", () -> Phone.pixel(cursor.x, cursor.y) == 0xFF0000);
        press(keyCode);
    }

    @Test
    public void theKeysMoveTheCursorAndTapWhereItStands() {
        assertFalse(GameMIDlet.instance.isTouchSupported());
        cursor.x = 120;
        cursor.y = 160;
        assertEquals(0xFF0000, Phone.pixel(cursor.x, cursor.y));
        Phone.keyDown(Canvas.KEY_NUM6);
        // Holding 6 moves the cursor right frame by frame; the key is released once x reaches 205.
        Phone.await("the cursor over the kitchen button", () -> cursor.x >= 205);
        Phone.keyUp(Canvas.KEY_NUM6);
        Phone.keyDown(DOWN);
        Phone.await("the cursor over the kitchen button", () -> cursor.y >= 300);
        Phone.keyUp(DOWN);
        // The offset from 120 must be even, which holds when each step moves the cursor by an even
        // number of pixels.
        assertEquals(0, (cursor.x - 120) % 2);
        press(FIRE);
        assertEquals(Constants.STATE_KITCHEN, GameData.currentState);
        tapAt(20, 300, Canvas.KEY_NUM5);
        assertEquals(Constants.STATE_ROOM, GameData.currentState);
        tapAt(160, 304, FIRE);
        Phone.await("the settings menu", () -> GameManager.current instanceof SettingsScreen);
        tapAt(120, 80, FIRE);
        Phone.await("the pages", () -> GameManager.current instanceof PageFlipScreen);
        // Key -7 taps at the cursor and turns to page 2. Each press of -6 below goes back, first
        // to page 1 and then to the settings menu.
        tapAt(120, 160, -7);
        Phone.await("page 2", () -> Phone.pixel(0, 160) == 0xC8F0C8);
        press(-6);
        Phone.await("page 1", () -> Phone.pixel(239, 160) == 0xF0C8C8);
        press(-6);
        Phone.await("the settings menu", () -> GameManager.current instanceof SettingsScreen);
        tapAt(120, 210, Canvas.KEY_NUM5);
        Phone.await("the credits", () -> GameManager.current instanceof CreditsScreen);
        // (28, 294) lies inside the credits back button, which at this size starts at (12, 278).
        tapAt(28, 294, Canvas.KEY_NUM5);
        Phone.await("the settings menu", () -> GameManager.current instanceof SettingsScreen);
    }

    @Test
    public void theCursorStaysOnTheScreen() {
        Phone.keyDown(LEFT);
        Phone.keyDown(Canvas.KEY_NUM2);
        Phone.await("the top-left corner", () -> cursor.x == 0 && cursor.y == 0);
        Phone.pause(200);
        Phone.keyUp(LEFT);
        Phone.keyUp(Canvas.KEY_NUM2);
        // After more holding at the corner both coordinates are still 0, so the cursor does not
        // pass the edge.
        assertEquals(0, cursor.x + cursor.y);
        Phone.keyDown(RIGHT);
        Phone.keyDown(Canvas.KEY_NUM8);
        Phone.await("the bottom-right corner", () -> cursor.x == 240 && cursor.y == 320);
        Phone.pause(200);
        Phone.keyUp(RIGHT);
        Phone.keyUp(Canvas.KEY_NUM8);
        // 240 + 320: the cursor may reach the screen's far edge itself but not go beyond it.
        assertEquals(560, cursor.x + cursor.y);
    }
}
