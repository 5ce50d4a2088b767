package com.renderedideas.platform;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.GameManager;
import unnamed.GestureSupport;
import unnamed.MultitouchSupport;

/**
 * The game's full-screen canvas: runs the loop and hands every event to the current screen.
 */
public class GameCanvas extends Canvas implements Runnable, CommandListener {
    /**
     * One update every 50 ms, about 20 a second, and painting runs at the same rate.
     */
    private static final int FRAME_MILLIS = 50;
    /** Made on every device, since AdScreen removes it on every device; shown on touch ones. */
    public Command backCommand = new Command("Back", Command.BACK, 1);
    /** Held by paint and by every event, so a frame never shows an event half done. */
    private final Object paintLock = new Object();

    public GameCanvas() {
        setCommandListener(this);
        // The size is recorded before any sizeChanged, so the first update already has it.
        GameManager.screenWidth = getWidth();
        GameManager.screenHeight = getHeight();
    }

    /**
     * Full screen, and on touch devices a Back command.
     */
    public void reset() {
        setFullScreenMode(true);
        if (hasPointerEvents()) {
            addCommand(this.backCommand);
        }
    }

    /**
     * Runs until a new start of the MIDlet makes another canvas the game's. Painting goes on at
     * the same rate on a timer of its own, so a long update, such as loading, still shows.
     */
    public void run() {
        // The timer's paint takes only paintLock, so painting goes on while an update holds the
        // canvas.
        Timer painter = new Timer();
        painter.schedule(new TimerTask() {
            public void run() {
                repaint();
            }
        }, 0, FRAME_MILLIS);
        while (GameMIDlet.instance.gameCanvas == this) {
            long start = System.currentTimeMillis();
            // An update and an event never run at once; a dialog that the update waits for gives
            // the canvas up, and the events meanwhile are dropped.
            synchronized (this) {
                // A failing update is printed, and the loop goes on with the next frame.
                try {
                    GameManager.update();
                    if (GestureSupport.instance != null) {
                        GestureSupport.instance.update();
                    }
                    if (MultitouchSupport.instance != null) {
                        MultitouchSupport.instance.update();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            // Sleeps out the rest of the frame, and always at least 1 ms: an update of 20 ms
            // sleeps 30, one of 70 sleeps 1.
            PlatformUtils.sleep((int) Math.max(1, FRAME_MILLIS - (System.currentTimeMillis() - start)));
        }
        // Stops the painting timer once this canvas is no longer the game's.
        painter.cancel();
    }

    protected void paint(Graphics g) {
        synchronized (this.paintLock) {
            GameManager.paint(g);
        }
    }

    protected void sizeChanged(int width, int height) {
        GameManager.screenWidth = width;
        GameManager.screenHeight = height;
    }

    /**
     * Number keys first, then soft keys, star and pound, then the direction game actions.
     */
    private int translate(int keyCode) {
        // Number keys are tested before game actions, so on phones where 2 also means UP, the
        // number mapping wins.
        switch (keyCode) {
            case KEY_NUM2: return 'i';
            case KEY_NUM4: return 'k';
            case KEY_NUM6: return 'm';
            case KEY_NUM8: return 'o';
            case KEY_NUM5: return 108;
            case -6: return 101;
            case -7: return 102;
            case KEY_STAR: return 119;
            case KEY_POUND: return 118;
        }
        switch (getGameAction(keyCode)) {
            case UP: return 'r';
            case DOWN: return 's';
            case LEFT: return 't';
            case RIGHT: return 'u';
            case FIRE: return 103;
        }
        // A key with no mapping reaches the screen as its raw key code.
        return keyCode;
    }

    /**
     * Every event takes the canvas first and paintLock second, always in that order. The update
     * takes only the canvas, and paint takes only paintLock.
     */
    protected synchronized void keyPressed(int keyCode) {
        // A waiting dialog has given the canvas up, so events get in here and are dropped.
        if (GameMIDlet.instance.isChoosing()) {
            return;
        }
        synchronized (this.paintLock) {
            GameManager.current.keyPressed(translate(keyCode));
        }
    }

    protected synchronized void keyReleased(int keyCode) {
        if (GameMIDlet.instance.isChoosing()) {
            return;
        }
        synchronized (this.paintLock) {
            GameManager.current.keyReleased(translate(keyCode));
        }
    }

    protected synchronized void keyRepeated(int keyCode) {
        if (GameMIDlet.instance.isChoosing()) {
            return;
        }
        synchronized (this.paintLock) {
            GameManager.current.keyHeld(translate(keyCode));
        }
    }

    protected synchronized void pointerPressed(int x, int y) {
        if (GameMIDlet.instance.isChoosing()) {
            return;
        }
        synchronized (this.paintLock) {
            GameManager.current.pointerPressed(x, y);
        }
    }

    protected synchronized void pointerDragged(int x, int y) {
        if (GameMIDlet.instance.isChoosing()) {
            return;
        }
        synchronized (this.paintLock) {
            GameManager.current.pointerDragged(x, y);
        }
    }

    protected synchronized void pointerReleased(int x, int y) {
        if (GameMIDlet.instance.isChoosing()) {
            return;
        }
        synchronized (this.paintLock) {
            GameManager.current.pointerReleased(x, y);
        }
    }

    public synchronized void commandAction(Command command, Displayable displayable) {
        if (GameMIDlet.instance.isChoosing()) {
            return;
        }
        synchronized (this.paintLock) {
            if (command == this.backCommand) {
                GameManager.current.onBack();
            } else {
                GameManager.current.onCommand(command);
            }
        }
    }
}
