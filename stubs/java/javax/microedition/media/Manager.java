/*
 * Stand-in for the phone's JSR-135 Manager, placed ahead of MicroEmulator's, which answers null
 * for audio capture: "capture://audio" gives a CapturePlayer that records the machine's default
 * input line; a stream with a type is played by MicroEmulator's own SampledAudioPlayer.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!"capture://audio".equals(locator)) {
            throw new MediaException("Unsupported locator " + locator);
        }
        return new CapturePlayer();
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        SampledAudioPlayer player = new SampledAudioPlayer();
        if (!player.open(stream, type)) {
            throw new MediaException("Cannot play " + type);
        }
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
