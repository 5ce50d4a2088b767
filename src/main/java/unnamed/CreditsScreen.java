/*
 * Shows the credits page with a back button and returns to the settings menu when a tap lands
 * inside that button. Key presses go to CursorController, and on keys 103, 102 or 108 the cursor's
 * position is passed to pointerPressed, so a keypad phone taps the same way a touch phone does.
 * update and paint drive the cursor each frame. release drops both bitmaps when GameManager swaps
 * this screen out.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * The credits page and a back button that returns to the settings menu.
 */
public final class CreditsScreen extends Screen {
    private Bitmap page;
    private Bitmap backButton;
    private Point backButtonPos;

    public CreditsScreen() {
        this.initialState = MessageIds.CREDITS;
        this.page = new Bitmap("temp/creditsPage.png");
        this.backButton = new Bitmap("temp/reverse.png");
        // The position is worked out from the screen size when the screen is built: at 240x320 it
        // is (12, 278), since 0.87 * 320 = 278.4 is cut to 278.
        this.backButtonPos = new Point((int) (0.05f * GameManager.screenWidth), (int) (0.87f * GameManager.screenHeight));
    }

    public final void update() {
        CursorController.update();
    }

    public final void paint(Graphics g) {
        Bitmap.drawBitmap(g, this.page, 0, 0);
        Bitmap.drawBitmap(g, this.backButton, this.backButtonPos.x, this.backButtonPos.y);
        // The cursor is drawn last so it sits above the page and the button.
        CursorController.render(g);
    }

    /**
     * Keys 103, 102 and 108 tap at the cursor.
     */
    public final void keyPressed(int keyCode) {
        CursorController.onKeyPressed(keyCode);
        // A tap happens only when CursorController holds a position; otherwise the key only
        // reaches the cursor.
        if ((keyCode == 103 || keyCode == 102 || keyCode == 108) && CursorController.cursorPosition != null) {
            pointerPressed(CursorController.cursorPosition.x, CursorController.cursorPosition.y);
        }
    }

    public final void keyReleased(int keyCode) {
        CursorController.onKeyReleased(keyCode);
    }

    public final void pointerPressed(int x, int y) {
        // The bounds are strict on every side, so the edge pixels do nothing: a button 32 px wide
        // at x 12 takes taps from x 13 to 43.
        if (x > this.backButtonPos.x && x < this.backButtonPos.x + this.backButton.getWidth()
                && y > this.backButtonPos.y && y < this.backButtonPos.y + this.backButton.getHeight()) {
            onBack();
        }
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void onBack() {
        // The swap takes effect on GameManager's next update, which then calls release on this
        // screen.
        ScreenManager.showScreen(Screens.MENU);
    }

    public final void keyHeld(int keyCode) {
    }

    public final void release() {
        this.page = null;
        this.backButton = null;
    }
}
