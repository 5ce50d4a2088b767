/*
 * Vibrates the phone for the given milliseconds through the MIDlet's display.
 */
package com.renderedideas.platform;

import javax.microedition.lcdui.Display;

/**
 * The phone's hardware.
 */
public class Device {

    public static void vibrate(int millis) {
        Display.getDisplay(GameMIDlet.instance).vibrate(millis);
    }
}
