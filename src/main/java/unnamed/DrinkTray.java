/*
 * The second kitchen tray, placed at 16% of the screen width; feeding it sets this class's own
 * active flag, not FoodTray's.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;

/**
 * The second tray: hotdog, pizza or burger.
 */
public class DrinkTray extends FoodTray {
    public static boolean active;

    public DrinkTray() {
        super(0.16f);
    }

    Bitmap image() {
        return pick(SpriteLoader.hotdog, SpriteLoader.pizza, SpriteLoader.burger);
    }

    void feed() {
        active = true;
    }
}
