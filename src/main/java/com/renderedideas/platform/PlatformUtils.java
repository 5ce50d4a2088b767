/*
 * Gathers static wrappers over MIDP and MMAPI: sleeping, microphone recording and WAV playback,
 * blocking alerts shown through GameMIDlet.choose, downloading an image over HTTP, handing a link
 * to the phone, and random numbers. The dialog helpers block the calling thread until the user
 * answers.
 */
package com.renderedideas.platform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;

/**
 * The phone services the game calls: timing, audio capture and playback, dialogs and links.
 */
public class PlatformUtils {
    /**
     * One generator is shared by every call.
     */
    private static final Random random = new Random();

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // On an interrupt the trace is printed and the sleep ends early.
            e.printStackTrace();
        }
    }

    /**
     * Records the microphone for the given time and returns the recording as WAV bytes.
     */
    public static byte[] recordAudio(int millis) throws Exception {
        Player player = Manager.createPlayer("capture://audio");
        try {
            player.realize();
            RecordControl control = (RecordControl) player.getControl("RecordControl");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The recording is written to this in-memory stream and read back once commit finishes
            // it.
            control.setRecordStream(out);
            control.startRecord();
            player.start();
            sleep(millis);
            control.commit();
            return out.toByteArray();
        } finally {
            // Closing in finally releases the microphone even when realizing, recording or
            // committing throws.
            player.close();
        }
    }

    public static void playAudio(byte[] audio) throws Exception {
        Manager.createPlayer(new ByteArrayInputStream(audio), "audio/x-wav").start();
    }

    /**
     * Shows an alert and blocks until it is dismissed.
     */
    public static void showMessage(String title, String text) {
        GameMIDlet.instance.choose(new Alert(title, text, null, null), new String[]{"OK"});
    }

    public static boolean showConfirmDialog(String title, String text) {
        // The result is true only when the first label, "Yes", is picked, which choose reports as
        // 1.
        return GameMIDlet.instance.choose(new Alert(title, text, null, null), new String[]{"Yes", "No"}) == 1;
    }

    public static Bitmap loadBitmap(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            InputStream in = connection.openInputStream();
            // The whole response body is read into memory before it is decoded.
            byte[] data = Resources.readAll(in);
            in.close();
            return new Bitmap(Image.createImage(data, 0, data.length));
        } finally {
            connection.close();
        }
    }

    public static void openUrl(String url) {
        try {
            // When the phone cannot handle the URL, the failure is printed and not passed on.
            GameMIDlet.instance.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees what loading left behind.
     */
    public static void loadingFinished() {
        System.gc();
    }

    public static int getRandomNumber(int bound) {
        // Returns a value from 0 to bound-1; bound must be positive.
        return random.nextInt(bound);
    }
}
