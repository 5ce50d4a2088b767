/*
 * Runs on its own thread. It reads the first line from the URL in the JAD property Ad-URL, parses
 * each attribute into an AdData, and hands the result to AdScreen. Any failure in fetching or
 * parsing ends in AdScreen.showLoadError and no ad. On success the ad is first recorded as
 * current, then processed, so AssetDownloadTask can compare its ad against the current one.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches the ad named by the JAD's Ad-URL: one line of name="value" attributes.
 */
final class AdFetchTask implements Runnable {
    private final AdScreen screen;

    AdFetchTask(AdScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        AdData ad = new AdData();
        try {
            // The leading space lets an attribute at the very start of the line match the "
            // name=\"" pattern that value searches for.
            String line = " " + fetch(GameMIDlet.instance.getAppProperty("Ad-URL"));
            ad.kind = value(line, "kind");
            ad.format = value(line, "format");
            ad.title = value(line, "title");
            ad.text = value(line, "text");
            ad.clickUrl = value(line, "clickUrl");
            ad.imagePath = value(line, "imagePath");
            ad.positiveImagePath = value(line, "positiveImagePath");
            ad.negativeImagePath = value(line, "negativeImagePath");
            ad.skipLabel = value(line, "skipLabel");
            ad.confirmLabel = value(line, "confirmLabel");
            ad.firstOption = value(line, "firstOption");
            ad.secondOption = value(line, "secondOption");
            ad.showButtons = value(line, "showButtons");
            ad.swapButtons = value(line, "swapButtons");
            ad.timed = value(line, "timed");
            ad.duration = value(line, "duration");
            ad.rotation = value(line, "rotation");
            ad.fitToScreen = value(line, "fitToScreen");
            ad.keepAspect = value(line, "keepAspect");
            ad.scale = value(line, "scale");
            ad.exitAfterUpdate = value(line, "exitAfterUpdate");
            // A missing colour reads as 0.
            ad.backgroundColor = color(line, "backgroundColor");
            ad.textColor = color(line, "textColor");
        } catch (Exception e) {
            System.out.println("Ad: " + e);
            AdScreen.showLoadError(this.screen);
            return;
        }
        // This must come before processAd, because AssetDownloadTask shows the ad only while it is
        // still the current one.
        AdScreen.setCurrentAd(this.screen, ad);
        AdScreen.processAd(this.screen, ad);
    }

    private static String fetch(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            // A non-200 reply becomes an IOException, so run takes the error path.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads byte by byte up to the first newline or end of stream. A carriage return
            // before the newline stays in the text.
            for (int b; (b = in.read()) != -1 && b != '\n'; ) {
                out.write(b);
            }
            in.close();
            // The bytes are decoded only once all are collected, so multi-byte UTF-8 characters
            // are not split.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            connection.close();
        }
    }

    /**
     * An absent attribute reads as "".
     */
    private static String value(String line, String name) {
        int start = line.indexOf(" " + name + "=\"");
        if (start == -1) {
            return "";
        }
        // Skips the space, the name, '=' and the opening quote. For "kind" found at index i, the
        // value starts at i+7.
        start += name.length() + 3;
        // The value runs to the next quote, so it cannot contain one. Without a closing quote,
        // substring throws and run shows the load error.
        return line.substring(start, line.indexOf('"', start));
    }

    /**
     * A colour is written as hex RRGGBB.
     */
    private static int color(String line, String name) {
        String value = value(line, name);
        // Example: "FF8000" parses to 16744448. Text that is not hex throws NumberFormatException,
        // which leads run to the error path.
        return value.length() == 0 ? 0 : Integer.parseInt(value, 16);
    }
}
