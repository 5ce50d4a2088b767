package unnamed;

/**
 * The ids of the settings menu and the how-to-play pages.
 */
public final class Screens {
    public static final int MENU = Constants.SETUP_SCREEN;
    /**
     * The same value as MessageIds.HOW_TO_PLAY, which is 3.
     */
    public static final int PAGES = MessageIds.HOW_TO_PLAY;
}
