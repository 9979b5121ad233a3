/*
 * Background loop that calls AdManager.loadAd and then sleeps ten seconds, repeating forever and
 * swallowing any exception so that the loop never stops.
 */
package prideLix;

final class AdRefresher implements Runnable {

    private final AdManager adManager;

    AdRefresher(AdManager adManager) {
        this.adManager = adManager;
    }

    public final void run() {
        while (true) {
            try {
                adManager.loadAd();
                Thread.sleep(10000);
            } catch (Exception ignored) {
            }
        }
    }
}
