package com.renderedideas.platform;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.CursorController;
import unnamed.GameData;
import unnamed.GameManager;
import unnamed.GestureSupport;
import unnamed.MultitouchSupport;

/**
 * The MIDlet: starts the game canvas and its loop, and shows the phone's own dialogs.
 */
public class GameMIDlet extends MIDlet implements CommandListener {
    public static GameMIDlet instance;
    public GameCanvas gameCanvas;
    /** In-app billing; null on this platform, which has none. */
    public IapProvider iapProvider;
    private Command[] choices;
    private int chosen;
    private TextBox feedbackBox;
    private Command sendCommand;

    protected void startApp() {
        // A start after a pause keeps the canvas and loop that are already running instead of
        // making new ones.
        if (this.gameCanvas != null) {
            return;
        }
        // Set first, because the loop and Device reach the MIDlet through it.
        instance = this;
        MultitouchSupport.isAvailable();
        this.gameCanvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(this.gameCanvas);
        // Touch support is asked of the canvas, so it must be made before this check.
        if (!isTouchSupported()) {
            CursorController.init();
        }
        // The first screen is queued before the loop thread starts, so the first update finds it.
        GameManager.nextScreen = new GameData();
        new Thread(this.gameCanvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public boolean isTouchSupported() {
        return this.gameCanvas.hasPointerEvents();
    }

    public void enableGestures() {
        GestureSupport.isAvailable();
    }

    public void disableGestures() {
        GestureSupport.instance = null;
    }

    /**
     * Returns the text typed, or null when cancelled.
     */
    public String getUserInput(String prompt) {
        // Takes up to 32 characters. OK with nothing typed gives an empty string, not null.
        TextBox box = new TextBox(prompt, "", 32, TextField.ANY);
        return choose(box, new String[]{"OK", "Cancel"}) == 1 ? box.getString() : null;
    }

    /**
     * Shows a form whose Send hands a mail with the text to the phone; it does not wait.
     */
    public void showFeedbackForm() {
        this.feedbackBox = new TextBox("Feedback", "", 500, TextField.ANY);
        this.feedbackBox.addCommand(this.sendCommand = new Command("Send", Command.OK, 1));
        this.feedbackBox.addCommand(new Command("Back", Command.BACK, 1));
        this.feedbackBox.setCommandListener(this);
        Display.getDisplay(this).setCurrent(this.feedbackBox);
    }

    public int showOptionsDialog(String title, String text, String first, String second) {
        return choose(new Alert(title, text, null, null), new String[]{first, second});
    }

    public int showOptionsDialog(String title, Bitmap image, String text, String first, String second) {
        return choose(new Alert(title, text, image == null ? null : image.image, null), new String[]{first, second});
    }

    public int show3OptionsDialog(String title, String text, String first, String second, String third) {
        return choose(new Alert(title, text, null, null), new String[]{first, second, third});
    }

    /**
     * Shows the screen with one command a label, blocks the calling thread until one is chosen,
     * then shows the game again and returns the chosen label's 1-based number. It waits on the
     * canvas, so an update that asks gives the canvas up meanwhile, and the canvas drops the
     * events that reach it until the answer comes.
     */
    int choose(Displayable screen, String[] labels) {
        Command[] commands = new Command[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // The first label is OK, the last is Cancel and the rest are SCREEN; a single label is
            // OK. Priority i + 1 keeps the labels in order.
            int type = i == 0 ? Command.OK : i == labels.length - 1 ? Command.CANCEL : Command.SCREEN;
            screen.addCommand(commands[i] = new Command(labels[i], type, i + 1));
        }
        if (screen instanceof Alert) {
            ((Alert) screen).setTimeout(Alert.FOREVER);
        }
        screen.setCommandListener(this);
        synchronized (this.gameCanvas) {
            this.choices = commands;
            // Reset before showing, so an answer left over from an earlier dialog is not taken.
            this.chosen = 0;
            Display.getDisplay(this).setCurrent(screen);
            // Loops because a wake-up without an answer leaves chosen at 0.
            while (this.chosen == 0) {
                try {
                    this.gameCanvas.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait and returns 0, which matches no label.
                    break;
                }
            }
            // Cleared before returning, so the canvas takes events again.
            this.choices = null;
            Display.getDisplay(this).setCurrent(this.gameCanvas);
            return this.chosen;
        }
    }

    /**
     * True while a dialog waits for its answer.
     */
    boolean isChoosing() {
        return this.choices != null;
    }

    public synchronized void commandAction(Command command, Displayable displayable) {
        // The feedback form is not a choice: Send and Back both return to the game and wake no
        // one.
        if (displayable == this.feedbackBox) {
            if (command == this.sendCommand) {
                PlatformUtils.openUrl("mailto:" + getAppProperty("Feedback-Email") + "?body=" + this.feedbackBox.getString());
            }
            Display.getDisplay(this).setCurrent(this.gameCanvas);
            return;
        }
        synchronized (this.gameCanvas) {
            // Only a command of the waiting dialog counts. Any other command, or one arriving when
            // no dialog is open, is ignored.
            for (int i = 0; this.choices != null && i < this.choices.length; i++) {
                if (this.choices[i] == command) {
                    this.chosen = i + 1;
                    this.gameCanvas.notifyAll();
                }
            }
        }
    }
}
