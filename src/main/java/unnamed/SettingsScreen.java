/*
 * Settings menu that loads its button images, lays them out as fractions of the screen size, draws
 * them and sends taps on to other screens. Key presses move a shared cursor, and certain keys
 * become taps at the cursor position. Tapping the stopwatch sets a flag; the next update then asks
 * for a listen time, checks it and stores it. Taps are acted on only while the state is IDLE.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.PlatformUtils;
import com.renderedideas.platform.Storage;

import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends Screen {

    private com.renderedideas.platform.Bitmap reverseImage;
    private Point backgroundPos;
    private Point howToPlayPos;
    private Point feedbackPos;
    private Point creditsPos;
    private Point reversePos;
    private Point stopWatchPos;
    private boolean awaitingInput;

    public SettingsScreen() {
        this.initialState = MessageIds.IDLE;
        // Most images go into SpriteLoader's shared fields, and release clears all of them except
        // the stopwatch; only the back arrow is held by this screen.
        SpriteLoader.imageSettingsBg = new com.renderedideas.platform.Bitmap("temp/SettingsBG.png");
        SpriteLoader.imageHowToPlay = new com.renderedideas.platform.Bitmap("temp/howToPlay.png");
        SpriteLoader.imageFeedback = new com.renderedideas.platform.Bitmap("temp/feedback.png");
        SpriteLoader.imageCredits = new com.renderedideas.platform.Bitmap("temp/credits.png");
        SpriteLoader.imageStopWatch = new com.renderedideas.platform.Bitmap("temp/stop-watch.png");
        this.reverseImage = new com.renderedideas.platform.Bitmap("temp/reverse.png");

        this.backgroundPos = new Point();
        this.backgroundPos.x = 0;
        this.backgroundPos.y = 0;

        this.howToPlayPos = new Point();
        // Each button is centred horizontally: on a 240-pixel-wide screen a 100-pixel image gets x
        // = 120 - 50 = 70. The three buttons sit at 20%, 40% and 60% of the screen height.
        this.howToPlayPos.x = (int) (0.5f * GameManager.screenWidth) - (int) (0.5f * SpriteLoader.imageHowToPlay.getWidth());
        this.howToPlayPos.y = (int) (0.2f * GameManager.screenHeight);

        this.feedbackPos = new Point();
        this.feedbackPos.x = (int) (0.5f * GameManager.screenWidth) - (int) (0.5f * SpriteLoader.imageFeedback.getWidth());
        this.feedbackPos.y = (int) (0.4f * GameManager.screenHeight);

        this.creditsPos = new Point();
        this.creditsPos.x = (int) (0.5f * GameManager.screenWidth) - (int) (0.5f * SpriteLoader.imageCredits.getWidth());
        this.creditsPos.y = (int) (0.6f * GameManager.screenHeight);

        this.reversePos = new Point();
        // The back arrow sits near the bottom-left corner and the stopwatch near the top-right,
        // both at fixed fractions of the screen.
        this.reversePos.x = (int) (0.05f * GameManager.screenWidth);
        this.reversePos.y = (int) (0.87f * GameManager.screenHeight);

        this.stopWatchPos = new Point();
        this.stopWatchPos.x = (int) (0.8f * GameManager.screenWidth);
        this.stopWatchPos.y = (int) (0.05f * GameManager.screenHeight);
    }

    public final void update() {
        CursorController.update();
        // The prompt runs here, on the next update after the stopwatch tap, not inside
        // pointerPressed.
        if (this.awaitingInput) {
            try {
                String input = GameMIDlet.instance.getUserInput("Listen Time (5-30 sec):");
                int listenTime = Integer.parseInt(input);
                // An out-of-range value only shows an error; the previous listen time stays in
                // place and is still saved below.
                if (listenTime < 5 || listenTime > 30) {
                    PlatformUtils.showMessage("Error", "Please enter Valid Value between 5 to 30 seconds");
                } else {
                    GameData.listenTime = listenTime;
                }
                // The value is saved as text under dogListenTime. This step is skipped when
                // parsing fails, because the exception jumps past it.
                Storage.save("dogListenTime", "" + GameData.listenTime);
            } catch (NumberFormatException ex) {
                PlatformUtils.showMessage("Error", "Please enter Valid Value between 5 to 30 seconds");
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The flag is cleared on every path, so each tap prompts only once.
            this.awaitingInput = false;
        }
    }

    public final void paint(Graphics graphics) {
        com.renderedideas.platform.Bitmap.drawBitmap(graphics, SpriteLoader.imageSettingsBg, this.backgroundPos.x, this.backgroundPos.y);

        com.renderedideas.platform.Bitmap.drawBitmap(graphics, SpriteLoader.imageHowToPlay, this.howToPlayPos.x, this.howToPlayPos.y);

        com.renderedideas.platform.Bitmap.drawBitmap(graphics, SpriteLoader.imageFeedback, this.feedbackPos.x, this.feedbackPos.y);

        com.renderedideas.platform.Bitmap.drawBitmap(graphics, SpriteLoader.imageCredits, this.creditsPos.x, this.creditsPos.y);

        com.renderedideas.platform.Bitmap.drawBitmap(graphics, SpriteLoader.imageStopWatch, this.stopWatchPos.x, this.stopWatchPos.y);

        com.renderedideas.platform.Bitmap.drawBitmap(graphics, this.reverseImage, this.reversePos.x, this.reversePos.y);

        // The cursor is drawn last so it stays above the buttons.
        CursorController.render(graphics);
    }

    public final void keyPressed(int key) {
        //Handle key press
        CursorController.onKeyPressed(key);

        //Generate click
        if (key == 103 || key == 102 || key == 108) {
            // Keys 103, 102 and 108 produce a tap only once the cursor has a position.
            if (CursorController.cursorPosition == null)
                return;

            pointerPressed(CursorController.cursorPosition.x, CursorController.cursorPosition.y);
        }
    }

    public final void keyReleased(int key) {
        //Handle key release
        CursorController.onKeyReleased(key);

        //Generate click
        if (key == 103 || key == 102 || key == 108) {
            if (CursorController.cursorPosition == null)
                return;

            // Goes to the empty pointerReleased, so key releases have no effect beyond the cursor.
            pointerReleased(CursorController.cursorPosition.x, CursorController.cursorPosition.y);
        }
    }

    public final void pointerPressed(int x, int y) {

        // Only the IDLE state, which the constructor sets, reacts to taps. Areas are tested in
        // order and the first hit wins. The back arrow's area reaches 8 pixels past its image and
        // the stopwatch's reaches 5; the others match their image exactly, with the edges
        // excluded.
        if (this.initialState == MessageIds.IDLE) {
            //Back Button
            if (x > this.reversePos.x - 8 && x < this.reversePos.x + this.reverseImage.getWidth() + 8
                    && y > this.reversePos.y - 8 && y < this.reversePos.y + this.reverseImage.getHeight() + 8) {
                // For example, with the arrow at x 12 and 30 pixels wide, taps from x 5 to x 49
                // count.
                ScreenManager.showScreen(MessageIds.HOME);
            } else if (x > this.creditsPos.x && x < this.creditsPos.x + SpriteLoader.imageCredits.getWidth()
                    && y > this.creditsPos.y && y < this.creditsPos.y + SpriteLoader.imageCredits.getHeight()) {

                ScreenManager.showScreen(MessageIds.CREDITS);
            } else if (x > this.howToPlayPos.x && x < this.howToPlayPos.x + SpriteLoader.imageHowToPlay.getWidth()
                    && y > this.howToPlayPos.y && y < this.howToPlayPos.y + SpriteLoader.imageHowToPlay.getHeight()) {

                ScreenManager.showScreen(MessageIds.HOW_TO_PLAY);
            } else if (x > this.feedbackPos.x && x < this.feedbackPos.x + SpriteLoader.imageFeedback.getWidth()
                    && y > this.feedbackPos.y && y < this.feedbackPos.y + SpriteLoader.imageFeedback.getHeight()) {
                GameMIDlet.instance.showFeedbackForm();
            } else if (x > this.stopWatchPos.x - 5 && x < this.stopWatchPos.x + SpriteLoader.imageStopWatch.getWidth() + 5
                    && y > this.stopWatchPos.y - 5 && y < this.stopWatchPos.y + SpriteLoader.imageStopWatch.getHeight() + 5) {
                // This only sets the flag; the prompt itself happens in update.
                this.awaitingInput = true;
            }
        }
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void onDragEnd(int x, int y) {
    }

    /**
     * The back action goes home, the same as the on-screen arrow.
     */
    public final void onBack() {
        ScreenManager.showScreen(MessageIds.HOME);
    }

    public final void keyHeld(int key) {
    }

    /**
     * Drops positions and shared images that paint reads, so the screen must not be painted after
     * this call. The stopwatch image and the background and stopwatch positions are kept.
     */
    public final void release() {
        this.howToPlayPos = null;
        this.feedbackPos = null;
        this.creditsPos = null;
        this.reversePos = null;
        SpriteLoader.imageSettingsBg = null;
        SpriteLoader.imageHowToPlay = null;
        SpriteLoader.imageFeedback = null;
        SpriteLoader.imageCredits = null;
    }
}
