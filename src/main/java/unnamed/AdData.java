package unnamed;

import com.renderedideas.platform.Bitmap;

/**
 * One ad as the ad server describes it, with the images loaded for it.
 */
final class AdData {
    String kind;
    String format;
    String title;
    String text;
    String clickUrl;
    String imagePath;
    String positiveImagePath;
    String negativeImagePath;
    String skipLabel;
    String confirmLabel;
    String firstOption;
    String secondOption;
    String showButtons;
    String swapButtons;
    String timed;
    String duration;
    String rotation;
    String fitToScreen;
    String keepAspect;
    String scale;
    String exitAfterUpdate;
    /**
     * Colours are 0xRRGGBB, or 0 when the ad gives none; absent string attributes are "".
     */
    int backgroundColor;
    int textColor;
    Bitmap image;
    Bitmap positiveImage;
    Bitmap negativeImage;
}
