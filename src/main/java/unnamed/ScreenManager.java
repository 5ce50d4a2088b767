/*
 * Maps a screen id to a new screen object and sets it as GameManager.nextScreen, which GameManager
 * switches to on its next update. An id that matches none of the four branches leaves nextScreen
 * unchanged.
 */
package unnamed;

/**
 * Creates the screen for an id and hands it to GameManager.
 */
public final class ScreenManager {

    public static void showScreen(int id) {
        if (id == MessageIds.HOME) {
            GameManager.nextScreen = new GameData();
        } else if (id == Screens.MENU) {
            GameManager.nextScreen = new SettingsScreen();
        } else if (id == Screens.PAGES) {
            GameManager.nextScreen = new PageFlipScreen();
        } else if (id == MessageIds.CREDITS) {
            GameManager.nextScreen = new CreditsScreen();
        }
    }

    public static void continueFromAd() {
        showScreen(MessageIds.HOME);
    }
}
