/*
 * Drives the quit flow through the ad screen against a local ad server, started as a separate Java
 * process that answers on port 8765. Before the tests run, the ad images are copied into
 * target/ads, banner.ad is written as current.ad, and the suite waits until the port accepts
 * connections. Each test writes the ad file it needs, opens the game at 240x320 or as the keypad
 * phone, and confirms quitting. It then checks what the ad screen shows, which links reach the
 * server, and that the MIDlet ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Phone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.renderedideas.platform.GameMIDlet;

/**
 * Quits the game against the ad server's stand-in, serving target/ads/current.ad.
 */
public class AdTest {
    private static final Path ADS = Paths.get("target/ads");
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        Files.createDirectories(ADS);
        for (String image : new String[]{"banner.png", "positive.png", "negative.png"}) {
            Files.copy(Paths.get("stubs/ads", image), ADS.resolve(image), StandardCopyOption.REPLACE_EXISTING);
        }
        serve("banner.ad", "", "");
        server = new ProcessBuilder("java", "stubs/AdServer.java", ADS.resolve("current.ad").toString()).inheritIO().start();
        // The server starts asynchronously, so the tests poll until a connection to port 8765
        // succeeds instead of racing it.
        Phone.await("the ad server", () -> {
            try (Socket socket = new Socket("127.0.0.1", 8765)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** Serves a copy of the stand-in's ad file with one text replaced. */
    private static void serve(String file, String from, String to) throws IOException {
        String ad = new String(Files.readAllBytes(Paths.get("stubs/ads", file)), "UTF-8");
        Files.write(ADS.resolve("current.ad"), ad.replace(from, to).getBytes("UTF-8"));
    }

    private static AdScreen quit() {
        Phone.start("--resizableDevice", "240", "320");
        // At this size (210, 30) is the room's quit button, which raises an Alert asking for
        // confirmation.
        Phone.tap(210, 30);
        Phone.await("the question", () -> Phone.current() instanceof Alert);
        assertEquals("Are you sure you want to quit?", ((Alert) Phone.current()).getString());
        Phone.choose("Yes");
        Phone.await("the ad screen", () -> GameManager.current instanceof AdScreen);
        // The screen is returned so that callers can read its state and mode fields.
        return (AdScreen) GameManager.current;
    }

    private static void awaitExit() {
        GameMIDlet game = GameMIDlet.instance;
        Phone.await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
    }

    private static int visits() {
        // This counts emulator messages that end in the visited path. Tests compare counts taken
        // before and after, because the message list is shared by every test in the JVM.
        return (int) Phone.messages.stream().filter(m -> m.endsWith("8765/visited")).count();
    }

    @Test
    public void aTappedBannerOpensItsLinkAndTheGameEnds() throws Exception {
        serve("banner.ad", "", "");
        int visited = visits();
        AdScreen screen = quit();
        // Both state 2 and the banner colour at the centre must hold before the press, so the
        // press lands on a drawn banner.
        Phone.await("the banner", () -> screen.state == 2 && Phone.pixel(120, 160) == 0x1E8CDC);
        Phone.press(120, 160);
        Phone.await("the link", () -> visits() == visited + 1);
        awaitExit();
    }

    @Test
    public void theRoomAsksBeforeQuitting() throws Exception {
        serve("banner.ad", "", "");
        Phone.start("--resizableDevice", "240", "320");
        Displayable room = Phone.current();
        Phone.press(210, 30);
        Phone.await("the question", () -> Phone.current() instanceof Alert);
        // A release reaching the canvas while the question waits returns at once.
        CompletableFuture.runAsync(() -> Phone.releaseOnCanvas(210, 30)).get(5, TimeUnit.SECONDS);
        Phone.choose("No");
        assertEquals(room, Phone.current());
        assertTrue(GameManager.current instanceof GameData);
        Phone.choose("Back");
        Phone.choose("Yes");
        Phone.await("the ad screen", () -> GameManager.current instanceof AdScreen);
        Phone.choose("Exit");
        awaitExit();
    }

    @Test
    public void aKeypadPhoneQuitsWithTheKeys() throws Exception {
        serve("banner.ad", "", "");
        Phone.start("--device", "keypad/device.xml");
        // The cursor is placed directly over the quit button, and KEY_NUM5 then taps there.
        CursorController.cursorPosition.x = 215;
        CursorController.cursorPosition.y = 30;
        Phone.keyDown(Canvas.KEY_NUM5);
        Phone.choose("Yes");
        Phone.await("the ad screen", () -> GameManager.current instanceof AdScreen);
        Phone.choose("Exit");
        awaitExit();
    }

    @Test
    public void swappedButtonsPutConfirmOnTheBackKey() throws Exception {
        serve("banner.ad", "", "");
        quit();
        assertEquals(Command.OK, Phone.command("Visit").getCommandType());
        // With banner.ad, Exit is a CANCEL command; with text.ad below it is BACK, which puts it
        // on a different key.
        assertEquals(Command.CANCEL, Phone.command("Exit").getCommandType());
        Phone.choose("Visit");
        awaitExit();
        serve("text.ad", "", "");
        int visited = visits();
        quit();
        assertEquals(Command.OK, Phone.command("Visit").getCommandType());
        assertEquals(Command.BACK, Phone.command("Exit").getCommandType());
        Phone.choose("Exit");
        awaitExit();
        // Choosing Exit must not reach the visited path, so the count is unchanged.
        assertEquals(visited, visits());
    }

    @Test
    public void aTimedCustomAdDismissesItselfAfterItsDuration() throws Exception {
        serve("custom.ad", "", "");
        int visited = visits();
        long start = System.currentTimeMillis();
        AdScreen screen = quit();
        Phone.await("the custom ad", () -> screen.state == 2 && Phone.pixel(120, 5) == 0x203040 && Phone.pixel(5, 315) == 0xA00000);
        Phone.await("the link", () -> visits() == visited + 1);
        // The visit must come no sooner than 2000 ms after quitting started.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        awaitExit();
    }

    @Test
    public void thePromptAdAsksWithItsImage() throws Exception {
        serve("prompt.ad", "", "");
        int visited = visits();
        quit();
        // This waits for the prompt's Alert to appear before its image is read.
        Phone.command("Visit");
        assertTrue(((Alert) Phone.current()).getImage() != null);
        assertEquals(Command.OK, Phone.command("Visit").getCommandType());
        Phone.choose("Visit");
        Phone.await("the link", () -> visits() == visited + 1);
        awaitExit();
    }

    @Test
    public void anUpdateIsOfferedBeforeTheGameEnds() throws Exception {
        serve("update.ad", "", "");
        quit();
        // This waits for the update question. The first run declines and the game still ends; the
        // second run accepts, and the update link reaches the server.
        Phone.command("No");
        assertEquals("A new version is out. Update now?", ((Alert) Phone.current()).getString());
        Phone.choose("No");
        awaitExit();
        quit();
        Phone.choose("Yes");
        Phone.await("the update link", () -> Phone.messages.toString().contains("8765/update"));
        awaitExit();
    }

    @Test
    public void withoutTheServerLeavingTheRoomEndsTheGame() throws Exception {
        // With current.ad deleted, quitting must still end the MIDlet.
        Files.delete(ADS.resolve("current.ad"));
        quit();
        awaitExit();
    }

    /** Reaches the error dialog as a screen that returns to the game would. */
    @Test
    public void theErrorDialogRetriesBuysOrExits() throws Exception {
        for (boolean billing : new boolean[]{false, true}) {
            serve("banner.ad", "", "");
            AdScreen screen = quit();
            Phone.await("the banner", () -> screen.state == 2);
            // The mode is set while the banner shows, so showLoadError runs against a screen
            // already in state 2.
            screen.mode = 101;
            boolean[] bought = new boolean[1];
            // With a provider set, the dialog offers Buy Ad-free, and the lambda records that it
            // ran; with null, Exit is offered instead.
            GameMIDlet.instance.iapProvider = billing ? () -> bought[0] = true : null;
            // The ad file is removed so that Retry fails again and the error Alert comes back.
            Files.delete(ADS.resolve("current.ad"));
            // showLoadError runs on its own thread so that this thread is free to answer its
            // dialog through Phone.choose.
            new Thread(() -> AdScreen.showLoadError(screen)).start();
            Phone.choose("Retry");
            Phone.await("the error again", () -> Phone.current() instanceof Alert);
            Phone.choose(billing ? "Buy Ad-free" : "Exit");
            awaitExit();
            assertEquals(billing, bought[0]);
        }
    }
}
