package unnamed;

/**
 * Lets the screen draw the fetched ad instead of the waiting text once the ad is in place.
 */
final class AssetDownloadTask implements Runnable {
    private final AdScreen screen;
    private final AdData ad;

    AssetDownloadTask(AdScreen screen, AdData ad) {
        this.screen = screen;
        this.ad = ad;
    }

    public final void run() {
        // A task for an ad that has since been replaced changes nothing.
        if (AdScreen.getCurrentAd(this.screen) == this.ad) {
            this.screen.state = 2;
        }
    }
}
