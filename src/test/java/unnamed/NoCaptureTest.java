package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

/**
 * Runs on a machine with no capture device (the pom gives this class no sound card stand-in).
 */
public class NoCaptureTest {

    @Test
    public void withoutCaptureThePetIdlesAndTheButtonWorksAgain() {
        // Starts the same 240x320 device as the other classes.
        ListenTest.startGame();
        // Two rounds show the button works again after the error, not just once.
        for (int attempt = 0; attempt < 2; attempt++) {
            Phone.tap(ListenTest.LISTEN_X, ListenTest.LISTEN_Y);
            Phone.await("the error", () -> Phone.current() instanceof Alert);
            assertEquals("Unfortunately talking function is not supported on your phone.", ((Alert) Phone.current()).getString());
            Phone.choose("OK");
            Phone.await("the idle row", () -> ListenTest.row() == 0);
        }
    }
}
