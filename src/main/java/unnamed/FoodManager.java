/*
 * Keeps the kitchen's trays in the Vector it extends, draws them on the table only in the kitchen
 * state, and updates and renders FeedingScene every frame. A press picks the tray under the
 * pointer and records the grab offset, and drags move that tray by the same offset. A release
 * either feeds the pet and removes the tray, or sends the tray home. The static pointer handlers
 * work on the instance set by the constructor, so a FoodManager must exist before any pointer
 * event.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The kitchen's food trays and the pet. A tray dropped on the pet's face feeds it; dropped
 * elsewhere it goes back to its place.
 */
public final class FoodManager extends Vector {
    public static FoodManager instance;
    private static FoodTray dragged;
    private static int grabX;
    private static int grabY;

    public FoodManager() {
        instance = this;
        new FeedingScene();
        add(new FoodTray());
        add(new DrinkTray());
        add(new TreatTray());
    }

    public void update() {
        FeedingScene.instance.update();
    }

    public void paint(Graphics g) {
        if (GameData.currentState == Constants.STATE_KITCHEN) {
            Bitmap.drawBitmap(g, SpriteLoader.kitchenTable, 0, (int) (0.75f * GameManager.screenHeight));
            for (int i = 0; i < size(); i++) {
                FoodTray tray = (FoodTray) elementAt(i);
                Bitmap.drawBitmap(g, tray.image(), tray.x, tray.y);
            }
        }
        FeedingScene.instance.render(g);
    }

    public static void pointerPressed(int x, int y) {
        for (int i = 0; i < instance.size(); i++) {
            FoodTray tray = (FoodTray) instance.elementAt(i);
            // The loop goes on after a hit, so where trays overlap the last one in the list is
            // taken.
            if (tray.contains(x, y)) {
                dragged = tray;
                // Keeping the offset stops the tray from jumping its corner to the pointer: a
                // press at (10, 255) on a tray at (4, 249) gives an offset of (6, 6).
                grabX = x - tray.x;
                grabY = y - tray.y;
            }
        }
    }

    public static void pointerDragged(int x, int y) {
        if (dragged != null) {
            dragged.x = x - grabX;
            dragged.y = y - grabY;
        }
    }

    public static void pointerReleased(int x, int y) {
        if (dragged == null) {
            return;
        }
        // The face zone of a touch device, as GameData tests it.
        if (x > (int) (0.3f * GameManager.screenWidth) && x < (int) (0.7f * GameManager.screenWidth)
                && y > (int) (0.32f * GameManager.screenHeight) && y < (int) (0.54f * GameManager.screenHeight)) {
            dragged.feed();
            // A fed tray leaves the list, so later presses and paints no longer see it.
            instance.removeElement(dragged);
            FeedingScene.instance.animation.setFrame(Constants.ANIM_ASK_FOOD, false, 1);
        } else {
            dragged.putBack();
        }
        // This is cleared in both branches, so a release that has no press before it does nothing.
        dragged = null;
    }
}
