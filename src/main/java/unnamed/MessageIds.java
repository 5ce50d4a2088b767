/*
 * Gathers screen ids, animation row ids and sound names under shared names, most of them copied
 * from Constants. ScreenManager compares ids by value, so HOW_TO_PLAY and CREDITS must differ from
 * the other ids it tests.
 */
package unnamed;

/**
 * Screen ids, the screen's idle state, and the names ListenThread and SoundFx use.
 */
public final class MessageIds {
    public static final int IDLE = 0;
    public static final int HOME = Constants.SCREEN_STATE_GAME;
    public static final int HOW_TO_PLAY = 3;
    public static final int CREDITS = 4;
    public static final int LISTENING = Constants.ANIM_LISTEN;
    public static final int TALKING = Constants.ANIM_TALKING;
    public static final String SWALLOW = Constants.SOUND_SWALLOW;
    public static final String BEFORE_FALL = Constants.SOUND_BEFORE_FALLING;
    public static final String BODY_FALL = Constants.SOUND_BODY_FALLS;
    public static final String FACE_PUNCH = Constants.SOUND_FACE_PUNCH;
}
