/*
 * Background thread that records microphone audio and plays it back while switching the feeding
 * scene's animation. On failure it reloads sounds, resets the animation and clears the listening
 * flag.
 */
package unnamed;

import com.renderedideas.platform.PlatformUtils;

final class ListenThread extends Thread {
    private final GameData gameData;

    ListenThread(GameData gameData) {
        this.gameData = gameData;
    }

    /**
     * Records for GameData.dogListenMillis, then plays the recording back while showing the talking
     * animation.
     */
    public final void run() {
        try {
            GameData.setListening(this.gameData, true);
            // All loaded sound clips are released before recording; the failure paths reload them
            // with preloadSounds.
            SoundFx.releaseAll();
            FeedingScene.instance.animation.setFrame(MessageIds.LISTENING, true, 1);
            System.out.println("playing...time: " + GameData.dogListenMillis);
            byte[] recording = PlatformUtils.recordAudio(GameData.dogListenMillis);
            System.out.println("playing...");
            PlatformUtils.sleep(300);
            // The talking animation loops once per 500 ms recorded, so 10000 ms gives 20 loops.
            FeedingScene.instance.animation.setFrame(MessageIds.TALKING, false, GameData.dogListenMillis / 500);
            PlatformUtils.playAudio(recording);
            (new PlaybackThread(this)).start();
        } catch (SecurityException e) {
            PlatformUtils.showMessage("Error", "Please allow access to mic to enable talk to dog");
            GameData.preloadSounds(this.gameData);
            FeedingScene.instance.animation.setFrame(0, true, 1);
            GameData.setListening(this.gameData, false);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformUtils.showMessage("Error", "Unfortunately talking function is not supported on your phone.");
            GameData.preloadSounds(this.gameData);
            FeedingScene.instance.animation.setFrame(0, true, 1);
            GameData.setListening(this.gameData, false);
        }

    }

    /**
     * Returns the GameData passed in at construction.
     */
    static GameData getGameData(ListenThread thread) {
        return thread.gameData;
    }
}
