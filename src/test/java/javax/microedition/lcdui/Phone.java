package javax.microedition.lcdui;

import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import com.renderedideas.platform.GameMIDlet;

import unnamed.Constants;
import unnamed.GameData;
import unnamed.GameManager;

/**
 * Starts the game's MIDlet in MicroEmulator without a window, in this JVM, and hands events to
 * the screen on display as the phone's event thread does.
 */
public final class Phone {
    /** What the emulator reported, such as the URLs handed to the phone. */
    public static final CopyOnWriteArrayList<String> messages = new CopyOnWriteArrayList<>();

    static {
        // Added once per JVM at class load. The list spans all tests, so callers compare counts
        // taken before they act.
        Message.addListener((level, title, text, error) -> messages.add(text));
    }

    /** Starts the MIDlet with the JAD and the given device arguments, and waits for its room. */
    public static void start(String... device) {
        // Read before starting, so the wait cannot be met by the game left over from an earlier
        // start.
        GameData previous = GameData.instance;
        // Three leading options, then the device arguments, then the MIDlet class last. With 3
        // device arguments that makes 7 slots.
        String[] args = new String[device.length + 4];
        args[0] = "--usesystemclassloader";
        args[1] = "--propertiesjad";
        args[2] = "game.jad";
        System.arraycopy(device, 0, args, 3, device.length);
        args[args.length - 1] = "com.renderedideas.platform.GameMIDlet";
        Headless.main(args);
        await("the room", () -> GameData.instance != null && GameData.instance != previous
                && GameManager.current == GameData.instance && GameData.currentState == Constants.STATE_ROOM);
    }

    public static void await(String what, BooleanSupplier condition) {
        // The condition is polled every 10 ms for up to 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            Assert.assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            pause(10);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The game's screen on display; null once the MIDlet has ended. */
    public static Displayable current() {
        // Each part read once: the MIDlet may end between two reads.
        MIDletContext context = MIDletBridge.getMIDletContext(GameMIDlet.instance);
        DisplayAccess display = context == null ? null : context.getMIDletAccess().getDisplayAccess();
        return display == null ? null : display.getCurrent();
    }

    public static void tap(int x, int y) {
        // current() is read again for the release, so it goes to whatever is on display after the
        // press.
        current().pointerPressed(x, y);
        current().pointerReleased(x, y);
    }

    public static void press(int x, int y) {
        current().pointerPressed(x, y);
    }

    public static void drag(int x, int y) {
        current().pointerDragged(x, y);
    }

    public static void release(int x, int y) {
        current().pointerReleased(x, y);
    }

    /** Hands a release to the game's canvas, whatever is on display, as a late event comes. */
    public static void releaseOnCanvas(int x, int y) {
        ((Canvas) GameMIDlet.instance.gameCanvas).pointerReleased(x, y);
    }

    public static void keyDown(int keyCode) {
        current().keyPressed(keyCode);
    }

    public static void keyUp(int keyCode) {
        current().keyReleased(keyCode);
    }

    public static void keyHeld(int keyCode) {
        current().keyRepeated(keyCode);
    }

    /** Waits for a screen with a command of this label, chooses it, and waits for a dialog to go. */
    public static void choose(String label) {
        Command command = command(label);
        Displayable shown = current();
        // The listener is called on the test thread, not the emulator's event thread.
        shown.getCommandListener().commandAction(command, shown);
        // A command on the canvas may leave it on display, so only a dialog is waited on to close.
        if (!(shown instanceof Canvas)) {
            await("the dialog to close", () -> current() != shown);
        }
    }

    /** Waits for the screen on display to have a command of this label. */
    public static Command command(String label) {
        Command[] found = new Command[1];
        await("a command " + label, () -> {
            // Once the MIDlet has ended this counts as no commands, and polling goes on. With
            // repeated labels, the last one wins.
            Vector commands = current() == null ? new Vector() : current().getCommands();
            for (int i = 0; i < commands.size(); i++) {
                Command command = (Command) commands.elementAt(i);
                if (command.getLabel().equals(label)) {
                    found[0] = command;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Paints the game's canvas now and returns the colour at (x, y). */
    public static int pixel(int x, int y) {
        Canvas canvas = (Canvas) current();
        // Paints off-screen on the test thread, so the result does not depend on the emulator's
        // own repaint.
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }
}
