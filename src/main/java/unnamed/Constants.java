/*
 * Holds the int constants for screen states and screen ids, the sprite rows of the pet's
 * animations, and the sound key strings. The FeedingScene names only alias rows already defined,
 * so two names for one row are always equal.
 */
package unnamed;

/**
 * Screen states, screen ids, the pet's animation rows and the sound keys.
 */
public final class Constants {
    /**
     * The values of the three screen states.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_ROOM = 1;
    public static final int STATE_KITCHEN = 2;

    /**
     * The two screen ids.
     */
    public static final int SCREEN_STATE_GAME = 1;
    public static final int SETUP_SCREEN = 2;

    // The rows in the order of SpriteLoader.spriteNames; row 0 is the idle loop and 9 the get-up.
    public static final int ANIM_SLAP = 1;
    public static final int ANIM_SWALLOW = 2;
    public static final int ANIM_MOUTH_OPENING = 3;
    public static final int ANIM_CHEWING = 4;
    public static final int ANIM_MOUTH_CLOSING = 5;
    public static final int ANIM_PUNCH_FALL = 6;
    public static final int ANIM_FACE_PUNCH = 7;
    public static final int ANIM_FOOT_HURT = 8;
    /**
     * Row 9 is skipped in this list; ANIM_DIZZY names it below.
     */
    public static final int ANIM_STOMACH_PUNCH = 10;
    public static final int ANIM_HAND_ATTACK = 11;
    public static final int ANIM_MOUTH_UP = 12;
    public static final int ANIM_LISTEN = 13;
    public static final int ANIM_TALKING = 14;
    public static final int ANIM_MOUTH_POINTING = 15;
    public static final int ANIM_MOUTH_DOWN = 16;

    // FeedingScene's names for the same rows.
    public static final int ANIM_ASK_FOOD = ANIM_MOUTH_OPENING;
    public static final int ANIM_EATING = ANIM_CHEWING;
    public static final int ANIM_FULL = ANIM_SWALLOW;
    public static final int ANIM_TICKLE = ANIM_SLAP;
    public static final int ANIM_POKE = ANIM_FACE_PUNCH;
    public static final int ANIM_PAT = ANIM_HAND_ATTACK;
    public static final int ANIM_SWIPE = ANIM_FOOT_HURT;
    public static final int ANIM_YAWN = ANIM_STOMACH_PUNCH;
    /**
     * The only name in this group given as a literal, since no name in the first list covers row
     * 9.
     */
    public static final int ANIM_DIZZY = 9;
    public static final int ANIM_SNEEZE = ANIM_MOUTH_CLOSING;
    public static final int ANIM_LAUGH = ANIM_TALKING;
    public static final int ANIM_SHAKE = ANIM_PUNCH_FALL;

    // Sound keys are compared by reference.
    public static final String SOUND_FACE_PUNCH = "facepunch";
    public static final String SOUND_FOOT_HURT = "foothurt";
    public static final String SOUND_ANGRY = "angry";
    public static final String SOUND_SLAP = "slap";
    /**
     * The key contains a space and must be written exactly as shown.
     */
    public static final String SOUND_BEFORE_FALLING = "before falling";
    public static final String SOUND_BODY_FALLS = "BodyFalls";
    public static final String SOUND_SWALLOW = "swallow";
    /**
     * Both aliases refer to the same String object as SOUND_SWALLOW, so a comparison by reference
     * treats all three as one key.
     */
    public static final String SOUND_FED = SOUND_SWALLOW;
    public static final String EATING_SOUND_KEY = SOUND_SWALLOW;
}
