/*
 * Runs the startup ad or update notice for the game and decides whether play continues or the app
 * exits. The constructor leaves full-screen mode and starts AdFetchTask on its own thread. The
 * static package helpers expose the current ad, the leave path, the load-error dialog and
 * processAd, which does the setup for each ad kind and format. paint animates a wait text while
 * state is 1 and draws currentAd by format once state is 2. Taps, soft-key commands, Back and
 * timer tasks all end in dismissAd, which opens the ad link and starts AdReportTask, or in
 * leaveAd, which runs once and then either resumes the game (mode 101) or exits (mode 102).
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class AdScreen extends Screen {
    /**
     * Screen phase: 1 paints the animated wait text, 2 paints currentAd and lets taps and Back
     * act, and any other value paints nothing.
     */
    int state;
    /**
     * 101 says "Loading" and returns to the game on leaving; 102 says "Please wait" and exits the
     * app on leaving and on a load error.
     */
    int mode;
    /**
     * Cycles 0, 1, 2, 3, 0 with one step per paint, giving zero to three trailing dots.
     */
    private int dotCount = 0;
    /**
     * onCommand routes this command to dismissAd and confirmCommand to leaveAd; both are created
     * anew whenever an ad's commands are installed.
     */
    private Command skipCommand;
    private Command confirmCommand;
    /**
     * Set by the first leaveAd call so that a timer, a command and a tap together still restore
     * the canvas and continue or exit only once.
     */
    private boolean finished;
    private AdData currentAd;
    private com.renderedideas.platform.Bitmap yesImage;
    private com.renderedideas.platform.Bitmap noImage;

    public AdScreen(int screenMode) {
        // A new screen starts in the waiting state in exit mode.
        this.mode = 102;
        this.state = 1;
        this.yesImage = new com.renderedideas.platform.Bitmap("/yes_button.png");
        this.noImage = new com.renderedideas.platform.Bitmap("/no_button.png");
        // Full-screen mode is turned off so that the soft-key commands and the title can show; the
        // game's own back command is removed so only the ad's commands appear.
        GameMIDlet.instance.gameCanvas.setFullScreenMode(false);
        GameMIDlet.instance.gameCanvas.removeCommand(GameMIDlet.instance.gameCanvas.backCommand);
        GameMIDlet.instance.gameCanvas.setTitle(GameMIDlet.instance.getAppProperty("MIDlet-Name"));
        // Fetching runs on another thread, so the constructor returns at once and paint can
        // animate the wait text meanwhile.
        startAdLoading();
    }

    public final void update() {
    }

    /**
     * Used for the banner and call formats: it loads and fits the picture, installs the skip and
     * confirm commands, and may start an auto-dismiss timer.
     */
    private void prepareAd(AdData ad) {
        try {
            ad.image = com.renderedideas.platform.PlatformUtils.loadBitmap(ad.imagePath);
            scaleAdImage(ad);
        } catch (Exception e) {
            String str = "993ndk:" + e;
            System.out.println(str);
        }

        // With swapButtons "true", confirm gets the BACK type and skip gets OK, and they are added
        // in that order. Otherwise skip is OK and confirm is CANCEL. Where each label lands is
        // decided by the device from type and priority.
        if (ad.swapButtons.equals("true")) {
            GameMIDlet.instance.gameCanvas.addCommand(confirmCommand = new Command(ad.confirmLabel, Command.BACK, 1));
            GameMIDlet.instance.gameCanvas.addCommand(skipCommand = new Command(ad.skipLabel, Command.OK, 1));
        } else {
            GameMIDlet.instance.gameCanvas.addCommand(skipCommand = new Command(ad.skipLabel, Command.OK, 1));
            GameMIDlet.instance.gameCanvas.addCommand(confirmCommand = new Command(ad.confirmLabel, Command.CANCEL, 1));
        }
        // When timed is "1", CustomAdWaitTask waits for the ad's duration and then calls dismissAd
        // with no user input.
        if (ad.timed.equals("1")) {
            Thread adClickThread;
            adClickThread = new Thread(new CustomAdWaitTask(this, ad));
            adClickThread.start();
        }
    }

    /**
     * The steps run in a fixed order: rotate, then optionally fit to the screen, then multiply by
     * the scale factor. Every setting is a string compared literally.
     */
    private void scaleAdImage(AdData ad) {
        if (ad == null || ad.image == null) {
            return;
        }
        // Any rotation string other than "90", "180" or "270" leaves the image unrotated.
        if (!ad.rotation.equals("0")) {
            if (ad.rotation.equals("90")) {
                ad.image = com.renderedideas.platform.Bitmap.rotate(ad.image, 90);
            } else if (ad.rotation.equals("180")) {
                ad.image = com.renderedideas.platform.Bitmap.rotate(ad.image, 180);
            } else if (ad.rotation.equals("270")) {
                ad.image = com.renderedideas.platform.Bitmap.rotate(ad.image, 270);
            }

        }
        if (ad.fitToScreen.equals("true")) {
            // Example on a 240x320 screen: a 480x200 image is wider, so 240/480 = 0.5 gives
            // 240x100. A 100x400 image gives 320/400 = 0.8, so 80x320. The two checks below catch
            // the other side overflowing: a 300x290 image on a 240x160 screen first gets 0.8, so
            // its height of 232 exceeds 160, and 160/290 ≈ 0.55 gives 165x160.
            if (ad.keepAspect.equals("true")) {
                float scaleVal = 1.0F;
                if (ad.image.getWidth() > ad.image.getHeight()) {
                    scaleVal = screenWidth() / (float) ad.image.getWidth();
                } else {
                    scaleVal = screenHeight() / (float) ad.image.getHeight();
                }

                if (ad.image.getWidth() * scaleVal > screenWidth()) {
                    scaleVal = screenWidth() / (float) ad.image.getWidth();
                }

                if (ad.image.getHeight() * scaleVal > screenHeight()) {
                    scaleVal = screenHeight() / (float) ad.image.getHeight();
                }

                ad.image = com.renderedideas.platform.Bitmap.scale(ad.image, (int) (ad.image.getWidth() * scaleVal), (int) (ad.image.getHeight() * scaleVal));
            } else {
                // Without keepAspect the image is stretched to exactly the screen size, whatever
                // its proportions.
                ad.image = com.renderedideas.platform.Bitmap.scale(ad.image, screenWidth(), screenHeight());
            }
        }
        // This factor applies after fitting, so "2" doubles even a fitted image. A non-numeric
        // string throws NumberFormatException, which the callers' try blocks catch and print.
        if (!ad.scale.equals("1")) {
            float val = Float.parseFloat(ad.scale);
            ad.image = com.renderedideas.platform.Bitmap.scale(ad.image, (int) (ad.image.getWidth() * val), (int) (ad.image.getHeight() * val));
        }
    }

    public final void paint(Graphics g) {
        if (state == 1) {
            // The dots advance once per repaint, so their speed follows the repaint rate.
            dotCount++;
            if (dotCount > 3) {
                dotCount = 0;
            }

            com.renderedideas.platform.Bitmap.fillRect(g, 0, 0, screenWidth(), screenHeight(), 0, 0, 0);
            StringBuffer st;
            if (mode == 101) {
                st = new StringBuffer("Loading");
            } else {
                st = new StringBuffer("Please wait");
            }
            for (int i = 0; i < dotCount; i++) {
                st.append(".");
            }
            // x is centred on the fixed string "Loading...", so the text's left edge does not
            // shift as dots are added or removed.
            com.renderedideas.platform.Bitmap.drawStringRgb(g, st.toString(), screenWidth() / 2 - com.renderedideas.platform.Bitmap.getStringWidth("Loading...") / 2, screenHeight() / 2, 255, 255, 255);
            return;
        } else if (state != 2) {
            return;
        }
        // Only kind "ad" is drawn here. The banner, text and call formats share the black layout,
        // custom uses its own colours and button images, and prompt and any other format paint
        // nothing because prompt is shown as a dialog in processAd.
        if (currentAd.kind.equals("ad")) {
            if (currentAd.format.equals("banner")) {
                drawBannerAd(g, currentAd);
            } else if (currentAd.format.equals("text")) {
                drawBannerAd(g, currentAd);
            } else if (currentAd.format.equals("custom")) {
                AdData ad = currentAd;
                Graphics g2 = g;

                // In the custom layout the image is centred on the ad's background colour. The
                // text is placed as in drawBannerAd but in the ad's text colour, and each side's
                // own button image takes priority over the stock yes/no bitmap, which is drawn
                // only if showButtons is "true".
                com.renderedideas.platform.Bitmap.fillRect(g2, 0, 0, screenWidth(), screenHeight(), ad.backgroundColor);
                if (ad.image != null) {
                    com.renderedideas.platform.Bitmap.drawBitmap(g2, ad.image, screenWidth() / 2 - ad.image.getWidth() / 2, screenHeight() / 2 - ad.image.getHeight() / 2);
                }

                if (ad.image != null) {
                    // The text starts at 10% of the screen width and wraps within 80%. With an
                    // image, its top edge is the image's bottom edge.
                    com.renderedideas.platform.Bitmap.drawWrappedTextColored(g2, ad.text, screenWidth() / 10, screenHeight() / 2 + ad.image.getHeight() / 2, screenWidth() * 8 / 10, ad.textColor);
                } else {
                    // With no image, the wrapped text block is centred vertically by subtracting
                    // half of its height.
                    com.renderedideas.platform.Bitmap.drawWrappedTextColored(g2, ad.text, screenWidth() / 10, screenHeight() / 2 - com.renderedideas.platform.Bitmap.getWrappedTextHeight(ad.text, screenWidth() * 8 / 10) / 2, screenWidth() * 8 / 10, ad.textColor);
                }

                if (ad.positiveImage != null) {
                    com.renderedideas.platform.Bitmap.drawBitmap(g2, ad.positiveImage, screenWidth() - ad.positiveImage.getWidth(), screenHeight() - ad.positiveImage.getHeight());
                } else if (ad.showButtons.equals("true")) {
                    com.renderedideas.platform.Bitmap.drawBitmap(g2, yesImage, screenWidth() - yesImage.getWidth(), screenHeight() - yesImage.getHeight());
                }

                if (ad.negativeImage != null) {
                    com.renderedideas.platform.Bitmap.drawBitmap(g2, ad.negativeImage, 0, screenHeight() - ad.negativeImage.getHeight());
                } else if (ad.showButtons.equals("true")) {
                    com.renderedideas.platform.Bitmap.drawBitmap(g2, noImage, 0, screenHeight() - noImage.getHeight());
                }

            } else if (currentAd.format.equals("call")) {
                drawBannerAd(g, currentAd);
            }
        }
    }

    /**
     * Draws on black: the picture is centred with the default-colour text below it (or centred
     * alone), and the stock "no" sits bottom-left and "yes" bottom-right when showButtons is
     * "true".
     */
    private void drawBannerAd(Graphics g, AdData ad) {
        com.renderedideas.platform.Bitmap.fillRect(g, 0, 0, screenWidth(), screenHeight(), 0, 0, 0);
        if (ad.image != null) {
            com.renderedideas.platform.Bitmap.drawBitmap(g, ad.image, screenWidth() / 2 - ad.image.getWidth() / 2, screenHeight() / 2 - ad.image.getHeight() / 2);
        }

        if (ad.image != null) {
            com.renderedideas.platform.Bitmap.drawWrappedText(g, ad.text, screenWidth() / 10, screenHeight() / 2 + ad.image.getHeight() / 2, screenWidth() * 8 / 10);
        } else {
            com.renderedideas.platform.Bitmap.drawWrappedText(g, ad.text, screenWidth() / 10, screenHeight() / 2 - com.renderedideas.platform.Bitmap.getWrappedTextHeight(ad.text, screenWidth() * 8 / 10) / 2, screenWidth() * 8 / 10);
        }

        if (ad.showButtons.equals("true")) {
            com.renderedideas.platform.Bitmap.drawBitmap(g, noImage, 0, screenHeight() - noImage.getHeight());
            com.renderedideas.platform.Bitmap.drawBitmap(g, yesImage, screenWidth() - yesImage.getWidth(), screenHeight() - yesImage.getHeight());
        }

    }


    public final void keyPressed(int keyCode) {
    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * Taps count only once an ad is set and state is 2. The bottom-left area leaves the ad and any
     * other spot dismisses it. Custom ads hit-test their own negative image (every tap dismisses
     * if it has none), other formats test the stock no bitmap whether or not it is drawn, and
     * format "update" ignores taps.
     */
    public final void pointerPressed(int x, int y) {
        if (currentAd != null && currentAd.format != null) {

            if (state != 2) {
                return;
            }
            if (currentAd.format.equals("custom")) {
                if (currentAd.negativeImage != null && x <= currentAd.negativeImage.getWidth() && y >= screenHeight() - currentAd.negativeImage.getHeight()) {
                    leaveAd();
                } else {
                    dismissAd();
                }
            } else if (!currentAd.format.equals("update")) {
                // Example with a 60x40 no bitmap on a 240x320 screen: a tap at (30, 300) has x ≤
                // 60 and y ≥ 280, so it leaves; a tap at (120, 100) dismisses.
                if (x <= noImage.getWidth() && y >= screenHeight() - noImage.getHeight()) {
                    leaveAd();
                } else {
                    dismissAd();
                }
            }

        }
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void keyHeld(int gameAction) {
    }

    /**
     * Back leaves without opening the ad link, and only while an ad is on screen.
     */
    public final void onBack() {
        if (state == 2) {
            leaveAd();
        }

    }

    /**
     * currentAd is still null if the screen is destroyed before an ad has loaded.
     */
    public final void release() {
        if (currentAd != null) {
            currentAd.image = null;
        }
        noImage = null;
        yesImage = null;
    }

    /**
     * Commands are matched by identity, so only the instances from the latest setup are
     * recognised.
     */
    public final void onCommand(Command command) {
        if (command == skipCommand) {
            dismissAd();
        } else if (command == confirmCommand) {
            leaveAd();
        }
    }

    // Opens the ad's link, then continues on a background thread.
    final void dismissAd() {
        // currentAd must be set before this runs. It is reached from taps, the skip command, both
        // timer tasks and the prompt dialog.
        com.renderedideas.platform.PlatformUtils.openUrl(currentAd.clickUrl);
        Thread reportThread;
        reportThread = new Thread(new AdReportTask(this));
        reportThread.start();
    }

    private void leaveAd() {
        if (finished) {
            return;
        }

        finished = true;
        // Mode 101 restores full-screen mode, removes the ad commands, adds a Back command only on
        // touch devices and hands control to ScreenManager.continueFromAd. Mode 102 exits the app.
        if (mode == 101) {
            GameMIDlet.instance.gameCanvas.setFullScreenMode(true);
            GameMIDlet.instance.gameCanvas.removeCommand(skipCommand);
            GameMIDlet.instance.gameCanvas.removeCommand(confirmCommand);
            if (GameMIDlet.instance.isTouchSupported()) {
                // The new Back command is stored in backCommand, so a later AdScreen constructor
                // removes this same instance.
                GameMIDlet.instance.gameCanvas.addCommand(GameMIDlet.instance.gameCanvas.backCommand = new Command("Back", Command.BACK, 1));
            }

            ScreenManager.continueFromAd();
        } else if (mode == 102) {
            GameMIDlet.instance.exit();
        }
    }

    /**
     * Also called by the Retry choice in showLoadError, which starts a fresh fetch thread.
     */
    private void startAdLoading() {
        Thread loadThread;
        loadThread = new Thread(new AdFetchTask(this));
        loadThread.start();
    }

    /**
     * Read from the canvas on every call, so the layout follows changes in full-screen mode.
     */
    private static int screenWidth() {
        return GameMIDlet.instance.gameCanvas.getWidth();
    }

    private static int screenHeight() {
        return GameMIDlet.instance.gameCanvas.getHeight();
    }

    static AdData getCurrentAd(AdScreen screen) {
        return screen.currentAd;
    }

    static void triggerLeaveAd(AdScreen screen) {
        screen.leaveAd();
    }

    /**
     * Returns the stored ad so a caller can use it in the same expression.
     */
    static AdData setCurrentAd(AdScreen screen, AdData ad) {
        screen.currentAd = ad;
        return ad;
    }

    /**
     * In mode 102 it calls exit first. Otherwise it shows a dialog: with an in-app purchase
     * provider, 1 retries, 2 starts the purchase and exits, and 3 exits; without one, 1 retries
     * and 2 exits. Any other result does nothing.
     */
    static void showLoadError(AdScreen screen) {
        if (screen.mode == 102) {
            GameMIDlet.instance.exit();
        }

        int result;
        if (GameMIDlet.instance.iapProvider != null) {
            result = GameMIDlet.instance.show3OptionsDialog("Error", "Internect connection is required. Please allow access to internet or buy ad-free version. Ad-free version does not require internet connection to start.", "Retry", "Buy Ad-free", "Exit");
            if (result == 1) {
                screen.startAdLoading();
            } else if (result == 2) {
                GameMIDlet.instance.iapProvider.purchase();
                GameMIDlet.instance.exit();
            } else if (result == 3) {
                GameMIDlet.instance.exit();
            }
        } else {
            result = GameMIDlet.instance.showOptionsDialog("Error", "Internect connection is required. Please allow access to internet or check your connection settings.", "Retry", "Exit");
            if (result == 1) {
                screen.startAdLoading();
            } else if (result == 2) {
                GameMIDlet.instance.exit();
            }
        }
    }

    /**
     * Kind "update" asks for confirmation: yes opens the link, sleeps 2000 and exits; no exits
     * when exitAfterUpdate is "true" and otherwise leaves. Kind "ad" starts AssetDownloadTask and
     * then does the setup for its format. Any other kind does nothing.
     */
    static void processAd(AdScreen parent, AdData ad) {
        int result;
        if (ad.kind.equals("update")) {
            if (com.renderedideas.platform.PlatformUtils.showConfirmDialog(ad.title, ad.text)) {
                com.renderedideas.platform.PlatformUtils.openUrl(ad.clickUrl);
                com.renderedideas.platform.PlatformUtils.sleep(2000);
                GameMIDlet.instance.exit();
            } else if (ad.exitAfterUpdate.equals("true")) {
                GameMIDlet.instance.exit();
            } else {
                parent.leaveAd();
            }
            return;
        }

        if (ad.kind.equals("ad")) {
            if (ad.showButtons.equals("true")) {
                // Only ads with drawn buttons switch back to full-screen mode before their setup.
                GameMIDlet.instance.gameCanvas.setFullScreenMode(true);
            }

            Thread downloadThread;
            // The download thread runs alongside the format setup below, and both work on the same
            // ad object.
            downloadThread = new Thread(new AssetDownloadTask(parent, ad));
            downloadThread.start();
            if (ad.format.equals("banner")) {
                parent.prepareAd(ad);
            } else if (ad.format.equals("text")) {
                if (ad.swapButtons.equals("true")) {
                    GameMIDlet.instance.gameCanvas.addCommand(parent.confirmCommand = new Command(ad.confirmLabel, Command.BACK, 1));
                    GameMIDlet.instance.gameCanvas.addCommand(parent.skipCommand = new Command(ad.skipLabel, Command.OK, 1));
                } else {
                    GameMIDlet.instance.gameCanvas.addCommand(parent.skipCommand = new Command(ad.skipLabel, Command.OK, 1));
                    GameMIDlet.instance.gameCanvas.addCommand(parent.confirmCommand = new Command(ad.confirmLabel, Command.CANCEL, 1));
                }
                if (ad.timed.equals("1")) {
                    Thread impressionThread;
                    impressionThread = new Thread(new PromptAdWaitTask(parent, ad));
                    impressionThread.start();
                }
            } else if (ad.format.equals("prompt")) {
                // A prompt loads and scales its image, may start the timer, and then shows an
                // options dialog and acts on the returned choice. Because the timer starts first,
                // dismissAd can fire while the dialog is still open.
                try {
                    ad.image = com.renderedideas.platform.PlatformUtils.loadBitmap(ad.imagePath);
                    parent.scaleAdImage(ad);
                } catch (Exception e) {
                    String str = "993ndk:" + e;
                    System.out.println(str);
                }

                if (ad.timed.equals("1")) {
                    Thread waitThread;
                    waitThread = new Thread(new PromptAdWaitTask(parent, ad));
                    waitThread.start();
                }
                if (ad.swapButtons.equals("true")) {
                    // With the buttons swapped, firstOption is choice 1 and leaves while
                    // secondOption dismisses. Unswapped, secondOption is choice 1 and dismisses,
                    // so secondOption always opens the link.
                    result = GameMIDlet.instance.showOptionsDialog(ad.title, ad.image, ad.text, ad.firstOption, ad.secondOption);
                    if (result == 1) {
                        parent.leaveAd();
                    } else if (result == 2) {
                        parent.dismissAd();
                    }
                } else {
                    result = GameMIDlet.instance.showOptionsDialog(ad.title, ad.image, ad.text, ad.secondOption, ad.firstOption);
                    if (result == 1) {
                        parent.dismissAd();
                    } else if (result == 2) {
                        parent.leaveAd();
                    }
                }
            } else if (ad.format.equals("custom")) {
                try {
                    ad.image = com.renderedideas.platform.PlatformUtils.loadBitmap(ad.imagePath);
                    parent.scaleAdImage(ad);
                    // A path of "null" or "" means no custom button image, and paint then falls
                    // back to the stock yes/no bitmap. An exception stops the remaining loads in
                    // this block.
                    if (!ad.positiveImagePath.equals("null") && !ad.positiveImagePath.equals("")) {
                        ad.positiveImage = com.renderedideas.platform.PlatformUtils.loadBitmap(ad.positiveImagePath);
                    }

                    if (!ad.negativeImagePath.equals("null") && !ad.negativeImagePath.equals("")) {
                        ad.negativeImage = com.renderedideas.platform.PlatformUtils.loadBitmap(ad.negativeImagePath);
                    }
                } catch (Exception e) {
                    String str = "993ndk:" + e;
                    System.out.println(str);
                }

                if (ad.swapButtons.equals("true")) {
                    GameMIDlet.instance.gameCanvas.addCommand(parent.confirmCommand = new Command(ad.confirmLabel, Command.BACK, 1));
                    GameMIDlet.instance.gameCanvas.addCommand(parent.skipCommand = new Command(ad.skipLabel, Command.OK, 1));
                } else {
                    GameMIDlet.instance.gameCanvas.addCommand(parent.skipCommand = new Command(ad.skipLabel, Command.OK, 1));
                    GameMIDlet.instance.gameCanvas.addCommand(parent.confirmCommand = new Command(ad.confirmLabel, Command.CANCEL, 1));
                }
                if (ad.timed.equals("1")) {
                    Thread waitThread;
                    waitThread = new Thread(new CustomAdWaitTask(parent, ad));
                    waitThread.start();
                }
            } else if (ad.format.equals("call")) {
                parent.prepareAd(ad);
            }
        }
    }
}
