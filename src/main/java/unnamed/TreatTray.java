/*
 * The third kitchen tray, placed at 84% of the screen width; feeding it sets this class's own
 * active flag, which hides FoodTray's.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;

/**
 * The third tray: doughnut, jelly or cake.
 */
public class TreatTray extends FoodTray {
    public static boolean active;

    public TreatTray() {
        super(0.84f);
    }

    Bitmap image() {
        return pick(SpriteLoader.doughnut, SpriteLoader.jelly, SpriteLoader.cake);
    }

    void feed() {
        active = true;
    }
}
