/*
 * Checks the kitchen on the touch phone started by ListenTest: feeding, tray dragging, the tray
 * refresh, the ways back to the room, and when the pet asks for food. Before each test the kitchen
 * is closed if it is open, the test waits for the room with the idle row playing, and (205, 300)
 * opens the kitchen again, so every test starts in the kitchen. One game serves the whole class,
 * so the tray list and the active flags carry over from test to test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Phone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renderedideas.platform.Storage;

/**
 * At 240x320 the kitchen button and refresh share (196, 288), the back button is at (12, 288) and
 * the first tray, 32x24, stands at (4, 249).
 */
public class KitchenTest {
    /**
     * This is the kitchen button's steady colour once the stored feeding time is in place.
     */
    private static final int HOME_COLOUR = 0xFA9628;

    @BeforeClass
    public static void startGame() {
        ListenTest.startGame();
    }

    @Before
    public void openKitchen() {
        if (GameData.currentState == Constants.STATE_KITCHEN) {
            Phone.tap(20, 300);
        }
        // Waiting for the idle row keeps an animation left by an earlier test from running into
        // this one.
        Phone.await("the room and the idle row", () -> GameData.currentState == Constants.STATE_ROOM && ListenTest.row() == 0);
        Phone.tap(205, 300);
        assertEquals(Constants.STATE_KITCHEN, GameData.currentState);
    }

    private static Set<Integer> kitchenButtonColours() {
        // Sampling 30 times, 50 ms apart (about 1.5 s), lets a blinking button show two colours
        // and a steady one show only one.
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            colours.add(Phone.pixel(205, 300));
            Phone.pause(50);
        }
        return colours;
    }

    @Test
    public void feedingThePetAtTheKitchenTableStopsTheButtonBlinking() {
        Phone.tap(20, 300);
        // In the room before feeding, the kitchen button alternates between two colours.
        assertEquals(2, kitchenButtonColours().size());
        Phone.tap(205, 300);
        assertNotNull(SpriteLoader.kitchenTable);
        // The press lands inside the first tray at (4, 249), and the release lands inside the face
        // zone, which at 240x320 spans x 72..168 and y 102..172.
        Phone.press(10, 255);
        Phone.drag(60, 200);
        Phone.release(120, 130);
        // The fed tray leaves the list, so three trays become two.
        assertEquals(2, FoodManager.instance.size());
        assertTrue(FoodTray.active);
        assertEquals(Constants.ANIM_ASK_FOOD, ListenTest.row());
        Phone.await("eating", () -> ListenTest.row() == Constants.ANIM_EATING);
        Phone.await("the full row", () -> ListenTest.row() == Constants.ANIM_FULL);
        Phone.await("the idle row", () -> ListenTest.row() == 0);
        // FeedingScene's feeding time must match the value stored under LastFeedingTime.
        assertEquals(FeedingScene.lastFeedTime, Long.parseLong(Storage.getValue("LastFeedingTime")));
        Phone.tap(20, 300);
        Phone.await("the stored time", () -> kitchenButtonColours().equals(Collections.singleton(HOME_COLOUR)));
    }

    @Test
    public void aTrayDroppedAwayFromTheFaceGoesBack() {
        int trays = FoodManager.instance.size();
        FoodTray tray = (FoodTray) FoodManager.instance.elementAt(0);
        int x = tray.x;
        Phone.press(tray.x + 5, tray.y + 5);
        Phone.drag(200, 60);
        // The tray follows the drag even though the pointer has left it, because the grab holds
        // until release.
        assertNotEquals(x, tray.x);
        Phone.release(200, 60);
        // (200, 60) is outside the face zone, so the tray goes back to its home x.
        assertEquals(x, tray.x);
        assertEquals(trays, FoodManager.instance.size());
    }

    @Test
    public void refreshPutsThreeTraysBackOnlyWhenOneIsGone() {
        Object first = FoodManager.instance.elementAt(0);
        // With all three trays present, refresh keeps the same objects.
        Phone.tap(205, 300);
        assertEquals(3, FoodManager.instance.size());
        assertTrue(first == FoodManager.instance.elementAt(0));
        // After one tray is removed and TreatTray.active is set, refresh rebuilds all three trays
        // in order and clears that flag.
        FoodManager.instance.removeElementAt(0);
        TreatTray.active = true;
        Phone.tap(205, 300);
        assertEquals(3, FoodManager.instance.size());
        assertEquals(FoodTray.class, FoodManager.instance.elementAt(0).getClass());
        assertFalse(TreatTray.active);
    }

    @Test
    public void theBackButtonTheBackCommandAndADeclinedQuitReturnToTheRoom() {
        Phone.tap(20, 300);
        assertEquals(Constants.STATE_ROOM, GameData.currentState);
        assertNotNull(SpriteLoader.roomBackground);
        Phone.tap(205, 300);
        Phone.choose("Back");
        assertEquals(Constants.STATE_ROOM, GameData.currentState);
        Phone.tap(205, 300);
        // Asking to quit from the kitchen and declining ends in the room, with the kitchen's
        // background unloaded.
        Phone.tap(210, 30);
        Phone.choose("No");
        Phone.await("the room", () -> GameData.currentState == Constants.STATE_ROOM);
        assertNotNull(SpriteLoader.roomBackground);
        assertNull(SpriteLoader.kitchenBackground);
    }

    @Test
    public void thePetAsksForFoodOnlyAfterSixSecondsInTheKitchen() {
        AnimationSet animation = FeedingScene.instance.animation;
        // This waits for a full idle loop to start and end, so the check below sees row 0 at its
        // first frame.
        Phone.await("an idle loop to play on", () -> animation.frameIndex > 0);
        Phone.await("the idle loop to end", () -> animation.frameIndex == 0);
        assertEquals(0, animation.currentFrame);
        // Moving the opening time 6000 ms back makes the kitchen appear to have been open for six
        // seconds without waiting.
        GameData.kitchenOpenTime -= 6000;
        Phone.await("the mouth-up row", () -> animation.currentFrame == Constants.ANIM_MOUTH_UP);
        Phone.await("the pointing row", () -> animation.currentFrame == Constants.ANIM_MOUTH_POINTING);
        Phone.await("the mouth-down row", () -> animation.currentFrame == Constants.ANIM_MOUTH_DOWN);
        // Resetting the opening time to now brings the pet back to the idle row.
        GameData.kitchenOpenTime = System.currentTimeMillis();
        Phone.await("the idle row", () -> animation.currentFrame == 0);
    }
}
