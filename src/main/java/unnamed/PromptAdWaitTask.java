/*
 * Waits for the ad's duration, parsed as an integer, then calls dismissAd on its screen.
 */
package unnamed;

final class PromptAdWaitTask implements Runnable {
    private final AdData ad;
    private final AdScreen owner;

    PromptAdWaitTask(AdScreen screen, AdData ad) {
        this.owner = screen;
        this.ad = ad;
    }

    public final void run() {
        com.renderedideas.platform.PlatformUtils.sleep(Integer.parseInt(this.ad.duration));
        owner.dismissAd();
    }
}
