/*
 * Stand-in for the phone's audio capture player: records the machine's default input line
 * through javax.sound (8 kHz, 16 bit, mono) and is its own RecordControl.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.control.RecordControl;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;

import org.microemu.midp.media.BasicPlayer;

final class CapturePlayer extends BasicPlayer implements RecordControl {
    private static final AudioFormat FORMAT = new AudioFormat(8000f, 16, 1, true, false);
    private static final int BYTES_PER_SECOND = 16000;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private TargetDataLine line;
    private Thread reader;
    private OutputStream recordStream;

    public void realize() throws MediaException {
        try {
            this.line = AudioSystem.getTargetDataLine(FORMAT);
            this.line.open(FORMAT);
        } catch (Exception e) {
            throw new MediaException("No audio capture: " + e);
        }
        super.realize();
    }

    public void setRecordStream(OutputStream stream) {
        this.recordStream = stream;
    }

    /**
     * Starts the line and the reader at once, whatever the player's state. In JSR-135, recording
     * waits in standby until the Player itself is started.
     */
    public void startRecord() {
        this.line.start();
        this.reader = new Thread() {
            public void run() {
                byte[] buffer = new byte[1600];
                long started = System.currentTimeMillis();
                while (line.isOpen()) {
                    int n = line.read(buffer, 0, buffer.length);
                    if (n <= 0) {
                        break;
                    }
                    pcm.write(buffer, 0, n);
                    // A line that answers faster than real time, such as ALSA's null device, is
                    // read at the rate it records.
                    long ahead = started + pcm.size() * 1000L / BYTES_PER_SECOND - System.currentTimeMillis();
                    if (ahead > 0) {
                        try {
                            Thread.sleep(ahead);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            }
        };
        this.reader.start();
    }

    public void commit() throws IOException {
        this.line.stop();
        this.line.close();
        try {
            this.reader.join();
        } catch (InterruptedException e) {
            throw new IOException(e.toString());
        }
        byte[] data = this.pcm.toByteArray();
        AudioInputStream audio = new AudioInputStream(new ByteArrayInputStream(data), FORMAT, data.length / FORMAT.getFrameSize());
        AudioSystem.write(audio, AudioFileFormat.Type.WAVE, this.recordStream);
    }

    public void close() {
        if (this.line != null) {
            this.line.close();
        }
        setState(CLOSED);
    }

    public String getContentType() {
        return "audio/x-wav";
    }

    /**
     * Only the bare name gives the control here. JSR-135 also accepts the full name
     * javax.microedition.media.control.RecordControl, which gives null in this stub.
     */
    public Control getControl(String type) {
        return "RecordControl".equals(type) ? this : null;
    }

    public Control[] getControls() {
        return new Control[]{this};
    }
}
