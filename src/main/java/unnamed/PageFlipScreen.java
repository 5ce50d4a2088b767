/*
 * Shows up to three full-screen page images that slide sideways, with reverse and forward buttons
 * and a return to the menu past either end. currentPage is 1-based, and page n uses
 * pageImages[n-1] at pagePositions[n-1]; images load on demand from "temp/<n>.png". A flip sets a
 * direction flag, and each update then moves every page by slideStep until the last page reaches
 * its target. At that point the flags clear, all but the current image are dropped and
 * basePositions is set to the new positions. Keys, held game actions, Back and taps on the buttons
 * all lead to flipBack or flipForward.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

public final class PageFlipScreen extends Screen {
    // Pixels a page moves per update while sliding.
    private static final int slideStep = (int) (GameManager.screenWidth * 0.04);
    /**
     * Page 0 is never shown: flipBack switches to the menu as soon as the page drops below 1.
     */
    private int currentPage;
    private com.renderedideas.platform.Bitmap[] pageImages;
    /**
     * Positions where the pages are drawn now; they start at x = i * screenWidth, so page i+1 sits
     * i screens to the right.
     */
    private Point[] pagePositions;
    /**
     * Positions at the start of the current slide; slide targets are measured from these.
     */
    private Point[] basePositions;
    private com.renderedideas.platform.Bitmap reverseButton;
    private Point reverseButtonPos;
    private com.renderedideas.platform.Bitmap forwardButton;
    private Point forwardButtonPos;
    /**
     * Both flags block new flips until animatePages finishes, so only one slide runs at a time.
     */
    private boolean animatingBack;
    private boolean animatingForward;

    public PageFlipScreen() {
        this.currentPage = 1;
        this.initialState = Screens.PAGES;
        this.pageImages = new com.renderedideas.platform.Bitmap[3];

        this.loadPageImage(this.currentPage);
        this.reverseButton = new com.renderedideas.platform.Bitmap("temp/reverse.png");
        this.forwardButton = new com.renderedideas.platform.Bitmap("temp/forward.png");
        this.pagePositions = new Point[3];
        this.basePositions = new Point[3];

        for (int i = 0; i < this.pagePositions.length; i++) {
            this.pagePositions[i] = new Point(i * GameManager.screenWidth, 0);
            this.basePositions[i] = new Point(i * GameManager.screenWidth, 0);
        }

        this.reverseButtonPos = new Point(0, GameManager.screenHeight - this.reverseButton.getHeight());
        this.forwardButtonPos = new Point(GameManager.screenWidth - this.forwardButton.getWidth(), GameManager.screenHeight - this.forwardButton.getHeight());
        GameMIDlet.instance.enableGestures();
    }

    public final void keyPressed(int keyCode) {
        String str = "keyid pressed: " + keyCode;
        System.out.println(str);
        // CursorController gets every key first; codes 101 and 102 then flip directly.
        CursorController.onKeyPressed(keyCode);
        if (keyCode == 101) {
            this.flipBack();
        } else if (keyCode == 102) {
            this.flipForward();
        }
    }

    public final void keyReleased(int keyCode) {
        CursorController.onKeyReleased(keyCode);
        String str = "key released: " + keyCode;
        System.out.println(str);
        // Releasing 103, 102 or 108 is replayed as a tap at the cursor, if one exists. So 102
        // flips forward on press and can also hit a button on release.
        if (keyCode == 103 || keyCode == 102 || keyCode == 108) {
            System.out.println("key released1");
            if (CursorController.cursorPosition != null) {
                System.out.println("key released2");
                this.pointerReleased(CursorController.cursorPosition.x, CursorController.cursorPosition.y);
            }
        }
    }

    public final void pointerPressed(int x, int y) {

    }

    public final void pointerReleased(int x, int y) {

        if (isInside(x, y, this.reverseButton, this.reverseButtonPos.x, this.reverseButtonPos.y)) {
            this.flipBack();

        } else if (isInside(x, y, this.forwardButton, this.forwardButtonPos.x, this.forwardButtonPos.y)) {
            this.flipForward();
        }

    }

    public final void pointerDragged(int x, int y) {
    }

    public final void onBack() {
        this.flipBack();
    }

    public final void release() {
        GameMIDlet.instance.disableGestures();
        this.pageImages = null;
        this.pagePositions = null;
        this.basePositions = null;
        this.reverseButton = null;
        this.reverseButtonPos = null;
        this.forwardButton = null;
        this.forwardButtonPos = null;
    }

    private void syncPositions() {
        for (int i = 0; i < this.basePositions.length; i++) {
            this.basePositions[i].x = this.pagePositions[i].x;
        }

    }

    /**
     * The page is decremented before anything else. Going below 1 opens the menu, and
     * loadPageImage(0) returns without loading.
     */
    private void flipBack() {
        if (!this.animatingForward && !this.animatingBack) {
            --this.currentPage;
            this.loadPageImage(this.currentPage);
            if (this.currentPage <= 0) {
                ScreenManager.showScreen(Screens.MENU);
            } else {
                this.syncPositions();
                this.animatingBack = true;
            }
        }
    }

    /**
     * The last page is pageImages.length (3), so a forward flip there opens the menu instead.
     */
    private void flipForward() {
        if (!this.animatingForward && !this.animatingBack) {
            if (this.currentPage < this.pageImages.length) {
                ++this.currentPage;
                this.loadPageImage(this.currentPage);
                this.syncPositions();
                this.animatingForward = true;
            } else {
                ScreenManager.showScreen(Screens.MENU);
            }
        }
    }

    private static boolean isInside(float x, float y, com.renderedideas.platform.Bitmap image, float imageX, float imageY) {
        // Strict comparisons, so a tap exactly on an image's edge does not count as inside.
        return x > imageX && y > imageY && x < imageX + image.getWidth() && y < imageY + image.getHeight();
    }

    /**
     * Example: page 2 maps to index 1 and loads "temp/2.png". The bitmap is created again on every
     * flip, even if one is already held.
     */
    private void loadPageImage(int pageNumber) {
        int idx = pageNumber - 1;
        if (idx < 0) {
            return;
        }
        this.pageImages[idx] = new com.renderedideas.platform.Bitmap("temp/" + pageNumber + ".png");
    }

    /**
     * A direction of -1 moves pages left for a forward flip, and +1 moves them right. Example
     * going forward from page 1 on a 240-wide screen: base x values 0, 240, 480 give targets -240,
     * 0, 240.
     */
    private void animatePages(int direction) {
        for (int i = 0; i < this.pagePositions.length; i++) {
            float targetX = this.basePositions[i].x + direction * GameManager.screenWidth;
            float currentX = this.pagePositions[i].x;
            float newX = currentX;
            if (currentX != targetX) {
                int moveDirection = targetX >= newX ? 1 : -1;
                newX = newX + (float) (slideStep * moveDirection);
                // A step that would pass the target is clamped to it, so the pages stop exactly
                // one screen width away.
                if (moveDirection == 1 && newX >= targetX || moveDirection == -1 && newX <= targetX) {
                    newX = targetX;
                }
            }

            this.pagePositions[i].x = (int) newX;
            // Only the last page is checked. Every page covers the same distance at the same step,
            // so when it arrives the others have too, and the cleanup then runs once for that
            // update.
            if (this.pagePositions[this.pagePositions.length - 1].x == this.basePositions[this.pagePositions.length - 1].x + direction * GameManager.screenWidth) {
                this.animatingForward = false;
                this.animatingBack = false;
                int keepIndex = this.currentPage - 1;

                // Only the current page stays in memory; the other images are dropped.
                for (int j = 0; j < this.pageImages.length; j++) {
                    if (j != keepIndex) {
                        this.pageImages[j] = null;
                    }
                }

                this.syncPositions();
            }
        }

    }

    public final void update() {
        // Each update advances the active slide by one step, then updates the cursor.
        if (animatingForward) animatePages(-1);
        else if (animatingBack) animatePages(1);
        CursorController.update();
    }

    public final void keyHeld(int gameAction) {
        // Held game actions 118 and 119 repeat flips, but each one takes effect only when no slide
        // is running.
        if (gameAction == 118) {
            this.flipForward();
        } else if (gameAction == 119) {
            this.flipBack();
        }

    }

    public final void paint(Graphics g) {
        for (int i = 0; i < this.pageImages.length; i++) {
            if (this.pageImages[i] != null) {
                com.renderedideas.platform.Bitmap.drawBitmap(g, this.pageImages[i], this.pagePositions[i].x, this.pagePositions[i].y);
            }
        }

        com.renderedideas.platform.Bitmap.drawBitmap(g, this.reverseButton, this.reverseButtonPos.x, this.reverseButtonPos.y);
        // The forward button is drawn only before the last page.
        if (this.currentPage < this.pageImages.length) {
            com.renderedideas.platform.Bitmap.drawBitmap(g, this.forwardButton, this.forwardButtonPos.x, this.forwardButtonPos.y);
        }
        CursorController.render(g);
    }
}
