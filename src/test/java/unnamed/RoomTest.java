/*
 * Checks the room at 240x320 by tapping zones of the pet and reading which animation row it plays.
 * The game is started once for the class, so every test shares one running game. The @Before
 * method waits for the idle row and clears the face-punch count so that each test starts from
 * rest. It is also called inside tests to let one reaction end before the next tap. Further tests
 * cover link taps, a failing sprite load, key-driven slaps and mirrored drawing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Phone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renderedideas.platform.GameMIDlet;

/**
 * The room at 240x320: the pet stands with its centre at (120, 192).
 */
public class RoomTest {
    /**
     * A point on the face, 62 px above the pet's centre at (120, 192).
     */
    private static final int FACE_X = 120, FACE_Y = 130;

    @BeforeClass
    public static void startGame() {
        Phone.start("--resizableDevice", "240", "320");
    }

    @Before
    public void idle() {
        Phone.await("the idle row", () -> row() == 0);
        // Without this the fourth-face-touch knockdown would count touches left over from earlier
        // tests.
        GameData.punchCount = 0;
    }

    private static int row() {
        return FeedingScene.instance.animation.currentFrame;
    }

    @Test
    public void startsInTheRoomWithThePetIdling() {
        assertTrue(GameManager.current instanceof GameData);
        assertTrue(GameMIDlet.instance.isTouchSupported());
        assertNull(CursorController.cursorPosition);
        AnimationSet animation = FeedingScene.instance.animation;
        // Seeing frameIndex rise and then return to 0 shows that the idle row loops rather than
        // stopping on its last frame.
        Phone.await("the idle row to play on", () -> animation.frameIndex > 0);
        Phone.await("the idle row to restart", () -> animation.frameIndex == 0);
        assertEquals(0, row());
        // Counts the messages already sent, so only those from the two taps below are matched.
        int handed = Phone.messages.size();
        Phone.tap(28, 32);
        Phone.tap(88, 304);
        Phone.await("both links handed to the phone", () -> Phone.messages.stream().skip(handed)
                .filter(m -> m.contains("handle the following URL")).count() == 2);
    }

    @Test
    public void eachBodyZoneStartsItsReaction() {
        // Left hand, stomach, foot and face zones in turn, each started from the idle row.
        Phone.tap(85, 190);
        assertEquals(Constants.ANIM_HAND_ATTACK, row());
        idle();
        Phone.tap(116, 190);
        assertEquals(Constants.ANIM_STOMACH_PUNCH, row());
        idle();
        Phone.tap(150, 250);
        assertEquals(Constants.ANIM_FOOT_HURT, row());
        idle();
        Phone.tap(FACE_X, FACE_Y);
        assertEquals(Constants.ANIM_FACE_PUNCH, row());
        assertEquals(1, GameData.punchCount);
    }

    @Test
    public void bodyZonesWaitForTheIdleRow() {
        // The hand tap arrives while the stomach row is still playing, so it is ignored and the
        // row stays.
        Phone.tap(116, 190);
        Phone.tap(85, 190);
        assertEquals(Constants.ANIM_STOMACH_PUNCH, row());
    }

    @Test
    public void theFourthFaceTouchKnocksThePetDownAndItGetsUpTwoSecondsLater() {
        Phone.tap(FACE_X, FACE_Y);
        Phone.tap(FACE_X, FACE_Y);
        Phone.tap(FACE_X, FACE_Y);
        // Three touches only repeat the face punch; the count reaches 3.
        assertEquals(Constants.ANIM_FACE_PUNCH, row());
        long touched = System.currentTimeMillis();
        Phone.tap(FACE_X, FACE_Y);
        // The fourth touch switches to the fall row, and the count is then back to 0 by the time
        // the pet gets up.
        assertEquals(Constants.ANIM_PUNCH_FALL, row());
        Phone.await("the get-up row", () -> row() == Constants.ANIM_DIZZY);
        assertTrue(System.currentTimeMillis() - touched >= 2000);
        assertEquals(0, GameData.punchCount);
    }

    @Test
    public void aMissingSheetIsReportedAndTheCachedSetsStay() {
        String[] names = SpriteLoader.spriteNames;
        int cached = SpriteLoader.spriteCache.keys().length;
        // Holding the canvas lock keeps any code that locks the same canvas from running while
        // spriteNames points at the missing sheet.
        synchronized (GameMIDlet.instance.gameCanvas) {
            SpriteLoader.spriteNames = new String[]{"Player1/missing"};
            try {
                SpriteLoader.loadSpriteFrames(0);
                fail();
            } catch (RuntimeException e) {
                assertTrue(e.getMessage().contains("No resource Player1/missing.sprites"));
            } finally {
                // Restores the real names even on failure, so that later tests load the actual
                // sheets.
                SpriteLoader.spriteNames = names;
            }
        }
        // The failed load neither added nor removed cached sets.
        assertEquals(cached, SpriteLoader.spriteCache.keys().length);
    }

    @Test
    public void aTouchedSideThenAHeldKeyPlaysTheSlap() {
        // The side tap alone starts nothing, and the held 1 key leaves the idle row; only the star
        // key then plays the slap.
        Phone.tap(30, 150);
        Phone.keyHeld(Canvas.KEY_NUM1);
        assertEquals(0, row());
        Phone.keyHeld(Canvas.KEY_STAR);
        assertEquals(Constants.ANIM_SLAP, row());
    }

    @Test
    public void aMirroredReactionIsDrawnMirroredUntilItsRowEnds() {
        // Every frame has a black patch 12 to 24 px into its 100 px width, drawn from x 70.
        assertEquals(0, Phone.pixel(85, 182));
        Phone.tap(80, 250);
        assertEquals(Constants.ANIM_FOOT_HURT, row());
        assertTrue(GameData.flipped);
        // Unmirrored, the patch spans x 82 to 94, so x 85 is black (0). Mirrored, it spans 70 +
        // 100 − 24 = 146 to 158, so x 85 is no longer black.
        assertNotEquals(0, Phone.pixel(85, 182));
        idle();
        // The flag is cleared once the reaction row has ended.
        assertFalse(GameData.flipped);
    }
}
