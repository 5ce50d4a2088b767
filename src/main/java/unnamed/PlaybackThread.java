package unnamed;

import com.renderedideas.platform.PlatformUtils;

/**
 * Waits while the recording plays back, then returns the pet to idle with the room's sounds loaded
 * again and the listen button free.
 */
final class PlaybackThread extends Thread {
    private final ListenThread listenThread;

    PlaybackThread(ListenThread listenThread) {
        this.listenThread = listenThread;
    }

    public final void run() {
        // Sleeps on this thread, not the game loop, for the dog's listen time.
        PlatformUtils.sleep(GameData.dogListenMillis);
        GameData gameData = ListenThread.getGameData(this.listenThread);
        GameData.preloadSounds(gameData);
        FeedingScene.instance.animation.setFrame(0, true, 1);
        // Cleared last, so the listen button stays locked until the sounds are loaded and the idle
        // row is set.
        GameData.setListening(gameData, false);
    }
}
