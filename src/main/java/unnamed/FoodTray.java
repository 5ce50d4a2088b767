package unnamed;

import com.renderedideas.platform.Bitmap;

/**
 * A tray on the kitchen table that the player drags to the pet's mouth. The food shown is picked
 * by SpriteLoader.foodVariant; active is set once this kind of tray has fed the pet.
 */
public class FoodTray {
    /**
     * Static, so every tray of this exact class shares it; subclasses hide it with their own.
     */
    public static boolean active;
    int x;
    int y;
    private final int homeX;
    private final int homeY;

    public FoodTray() {
        this(0.02f);
    }

    FoodTray(float slot) {
        // The home is fixed here and putBack returns to it. At 240x320 that is (4, 249).
        this.x = this.homeX = (int) (slot * GameManager.screenWidth);
        this.y = this.homeY = (int) (0.78f * GameManager.screenHeight);
    }

    Bitmap image() {
        return pick(SpriteLoader.bread, SpriteLoader.biscuits, SpriteLoader.frenchFries);
    }

    void feed() {
        active = true;
    }

    static Bitmap pick(Bitmap first, Bitmap second, Bitmap third) {
        // Any foodVariant other than 0 or 1 picks the third image.
        return SpriteLoader.foodVariant == 0 ? first : SpriteLoader.foodVariant == 1 ? second : third;
    }

    final boolean contains(int px, int py) {
        // The box follows the current variant's image size and is half-open: the right and bottom
        // edges are outside it.
        return px >= this.x && px < this.x + image().getWidth() && py >= this.y && py < this.y + image().getHeight();
    }

    final void putBack() {
        this.x = this.homeX;
        this.y = this.homeY;
    }
}
