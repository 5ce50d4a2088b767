/*
 * Defines what every game screen supplies: per-tick update and paint, key and pointer input, back
 * and held-key handling, and release. onCommand does nothing unless a subclass overrides it, and
 * initialState is set by subclasses such as GameData.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Screen {
    public int initialState;

    public abstract void update();

    public abstract void paint(Graphics graphics);

    public abstract void keyPressed(int keyCode);

    public abstract void keyReleased(int keyCode);

    public abstract void pointerPressed(int x, int y);

    public abstract void pointerDragged(int x, int y);

    public abstract void pointerReleased(int x, int y);

    public abstract void onBack();

    public abstract void keyHeld(int keyCode);

    public abstract void release();

    public void onCommand(Command command) {
    }
}
