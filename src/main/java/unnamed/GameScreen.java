package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animated scene object: its animation rows and where it stands.
 */
public abstract class GameScreen {
    public AnimationSet animation;
    /**
     * Nothing in this class assigns it, so it is null until a subclass sets it.
     */
    public Point position;

    public abstract void update();

    public abstract void render(Graphics g);

    /**
     * Called with the row index when an animation row finishes.
     */
    public abstract void onMessage(int msg);

    public abstract void onPause();

    public abstract void onKeyPressed(int keyCode, int state);

    public abstract void onKeyReleased(int keyCode, int state);
}
