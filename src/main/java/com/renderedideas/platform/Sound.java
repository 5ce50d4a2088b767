/*
 * Prepares one MMAPI player per sound at construction, so later calls can start it quickly.
 */
package com.renderedideas.platform;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One wave sound from the game's resources. A failure is printed, never thrown.
 */
public class Sound {
    private Player player;

    public Sound(int priority, String path, int loop) {
        try {
            // If the resource is missing or unsupported, the exception is printed and player stays
            // null. play and stop then fail and print each time.
            this.player = Manager.createPlayer(Sound.class.getResourceAsStream(path), "audio/x-wav");
            // Under MMAPI, -1 loops forever and 0 is rejected.
            this.player.setLoopCount(loop);
            this.player.prefetch();
        } catch (Exception e) {
            System.out.println("Sound " + path + ": " + e);
        }
    }

    public void play() {
        try {
            // Stopping and rewinding first means play always restarts the sound from its
            // beginning, even while it is playing.
            this.player.stop();
            this.player.setMediaTime(0);
            this.player.start();
        } catch (Exception e) {
            System.out.println("Sound: " + e);
        }
    }

    public void stop() {
        try {
            this.player.stop();
        } catch (Exception e) {
            System.out.println("Sound: " + e);
        }
    }
}
