/*
 * Drives the running game through the Phone harness through one full listen cycle. A tap on the
 * listen button shows the listen row. A second tap while listening must not start another
 * ListenThread, and a body tap then leaves the row alone. The pet then talks back, idles, loads
 * the room's sounds, frees the button, and listens again on the next tap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Phone;

import org.junit.BeforeClass;
import org.junit.Test;

public class ListenTest {
    /**
     * Tap point of the listen button at 240x320; NoCaptureTest taps the same point.
     */
    static final int LISTEN_X = 28, LISTEN_Y = 304;

    @BeforeClass
    public static void startGame() {
        Phone.start("--resizableDevice", "240", "320");
    }

    static int row() {
        // The value compared with the Constants ANIM_ values; 0 is the idle row.
        return FeedingScene.instance.animation.currentFrame;
    }

    private static long listenThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ListenThread).count();
    }

    @Test
    public void thePetListensThenTalksBackThenIdlesAndListensAgain() {
        // Cuts the listening time to one second so that the talking row comes soon.
        GameData.dogListenMillis = 1000;
        Phone.tap(LISTEN_X, LISTEN_Y);
        Phone.await("the listen row", () -> row() == Constants.ANIM_LISTEN);
        Phone.tap(LISTEN_X, LISTEN_Y);
        // The second tap during listening added no thread, so exactly one is counted.
        assertEquals(1, listenThreads());
        Phone.tap(116, 190);
        assertEquals(Constants.ANIM_LISTEN, row());
        Phone.await("the talking row", () -> row() == Constants.ANIM_TALKING);
        Phone.await("the idle row", () -> row() == 0);
        Phone.await("the room's sounds", () -> SoundFx.player != null && SoundFx.player.get(Constants.SOUND_SLAP) != null);
        Phone.await("the listen button to be free", () -> listenThreads() == 0);
        // Waits one whole listening period after the button is free before listening again.
        Phone.pause(GameData.dogListenMillis);
        Phone.tap(LISTEN_X, LISTEN_Y);
        Phone.await("the listen row again", () -> row() == Constants.ANIM_LISTEN);
    }
}
