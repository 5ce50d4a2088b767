package unnamed;

/**
 * Leaves the ad screen once the ad's link has been handed on.
 */
final class AdReportTask implements Runnable {
    private final AdScreen screen;

    AdReportTask(AdScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // Only hands the screen on; the leaving itself is AdScreen.triggerLeaveAd's.
        AdScreen.triggerLeaveAd(this.screen);
    }
}
