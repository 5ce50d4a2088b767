/*
 * Drives the settings menu of the shared running game. Before each test, the menu is opened from
 * the room unless an earlier test left the game there. The tests check that the listen-time prompt
 * rejects bad values and saves good ones to Storage, which the room then uses. They also cover the
 * feedback mail link, the two ways back from the credits, and the how-to-play pages sliding under
 * taps, held keys and key codes. A last test checks that Back from the menu rebuilds the room.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renderedideas.platform.Storage;

/**
 * At 240x320 the menu's buttons: how-to-play at (60, 64), feedback (60, 128), credits (60, 192),
 * all 120x36; back at (12, 278) and the stopwatch at (192, 16).
 */
public class SettingsTest {
    /**
     * Fill colours of the three how-to-play pages, as RGB values compared with Phone.pixel.
     */
    private static final int PAGE_1 = 0xF0C8C8, PAGE_2 = 0xC8F0C8, PAGE_3 = 0xC8C8F0;

    @BeforeClass
    public static void startGame() {
        ListenTest.startGame();
    }

    @Before
    public void openMenu() {
        // Waits out any prompt or alert that an earlier test left on screen.
        Phone.await("the game", () -> Phone.current() instanceof Canvas);
        if (!(GameManager.current instanceof SettingsScreen)) {
            Phone.await("the room", () -> GameData.currentState == Constants.STATE_ROOM);
            // The settings button in the room.
            Phone.tap(160, 304);
            Phone.await("the settings menu", () -> GameManager.current instanceof SettingsScreen);
        }
    }

    /** True once the page covers the screen from edge to edge, its slide over. */
    private static boolean shows(int page) {
        // Checks the first and last columns of a 240 px wide screen on its middle row; while a
        // page is sliding, one of the two still shows the other page.
        return Phone.pixel(0, 160) == page && Phone.pixel(239, 160) == page;
    }

    private static void enterListenTime(String text) {
        // Inside the stopwatch button at (192, 16), which opens the time prompt.
        Phone.tap(208, 32);
        Phone.await("the prompt", () -> Phone.current() instanceof TextBox);
        ((TextBox) Phone.current()).setString(text);
        Phone.choose("OK");
    }

    private static void expectError() {
        Phone.await("the error", () -> Phone.current() instanceof Alert);
        // Both 40, which is above 30, and "abc", which is not a number, get this message.
        assertEquals("Please enter Valid Value between 5 to 30 seconds", ((Alert) Phone.current()).getString());
        Phone.choose("OK");
    }

    @Test
    public void theListenTimeIsSavedForTheNextRoom() {
        enterListenTime("20");
        // Awaited because the value reaches Storage after the prompt closes, not at once.
        Phone.await("the saved time", () -> "20".equals(Storage.getValue("dogListenTime")));
        enterListenTime("40");
        expectError();
        assertEquals("20", Storage.getValue("dogListenTime"));
        // Changes only the in-memory value; the 20000 below shows that the room takes its time
        // from the stored "20", that is 20 s × 1000 = 20000 ms.
        GameData.listenTime = 25;
        enterListenTime("abc");
        expectError();
        assertEquals("20", Storage.getValue("dogListenTime"));
        // The back button at (12, 278).
        Phone.tap(28, 294);
        Phone.await("the room", () -> GameData.currentState == Constants.STATE_ROOM);
        assertEquals(20000, GameData.dogListenMillis);
    }

    @Test
    public void feedbackHandsAMailLinkToThePhone() {
        Phone.tap(120, 145);
        Phone.await("the form", () -> Phone.current() instanceof TextBox);
        ((TextBox) Phone.current()).setString("Nice pet");
        Phone.choose("Send");
        // The typed text is expected in the body parameter as typed, with its space.
        Phone.await("the request", () -> Phone.messages.toString().contains("mailto:feedback@localhost?body=Nice pet"));
        Phone.tap(120, 145);
        Phone.await("the form", () -> Phone.current() instanceof TextBox);
        Phone.choose("Back");
        // Back closes the form without sending and shows the canvas at once, so no wait is needed.
        assertTrue(Phone.current() instanceof Canvas);
    }

    @Test
    public void creditsReturnToTheMenuByButtonOrBack() {
        // Inside the credits button, which spans y 192 to 228.
        Phone.tap(120, 210);
        Phone.await("the credits", () -> GameManager.current instanceof CreditsScreen);
        Phone.tap(28, 294);
        Phone.await("the menu", () -> GameManager.current instanceof SettingsScreen);
        Phone.tap(120, 210);
        Phone.await("the credits", () -> GameManager.current instanceof CreditsScreen);
        // The Back command is the second way out, after the back button tap above.
        Phone.choose("Back");
        Phone.await("the menu", () -> GameManager.current instanceof SettingsScreen);
    }

    @Test
    public void thePagesSlideOneAtATimeAndLeaveAtEitherEnd() {
        // Inside the how-to-play button, which spans y 64 to 100.
        Phone.tap(120, 80);
        Phone.await("page 1", () -> GameManager.current instanceof PageFlipScreen && shows(PAGE_1));
        // Tapping the next button at the bottom right moves from page 1 to page 2.
        Phone.tap(224, 304);
        Phone.await("page 2", () -> shows(PAGE_2));
        // Holding the pound key also moves forward one page.
        Phone.keyHeld(Canvas.KEY_POUND);
        Phone.await("page 3", () -> shows(PAGE_3));
        // Key code -7 on the last page leaves for the menu, but on page 1 below it moves forward
        // one page.
        Phone.keyDown(-7);
        Phone.await("the menu", () -> GameManager.current instanceof SettingsScreen);
        Phone.tap(120, 80);
        Phone.await("page 1", () -> GameManager.current instanceof PageFlipScreen && shows(PAGE_1));
        Phone.keyDown(-7);
        Phone.await("page 2", () -> shows(PAGE_2));
        Phone.keyHeld(Canvas.KEY_STAR);
        Phone.await("page 1", () -> shows(PAGE_1));
        // Key code -6 on the first page leaves for the menu.
        Phone.keyDown(-6);
        Phone.await("the menu", () -> GameManager.current instanceof SettingsScreen);
    }

    @Test
    public void backFromTheMenuLoadsTheRoomAgain() {
        Phone.choose("Back");
        Phone.await("the room", () -> GameManager.current instanceof GameData && GameData.currentState == Constants.STATE_ROOM);
        // More than 16 frames shows that the room's sprite sets were loaded again.
        assertTrue(FeedingScene.instance.animation.frames.length > 16);
    }
}
