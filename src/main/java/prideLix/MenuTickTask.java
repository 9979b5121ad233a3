/*
 * Timer task that calls refresh on its SplashCanvas each time it runs.
 */
package prideLix;

import java.util.TimerTask;

final class MenuTickTask extends TimerTask {

    private SplashCanvas splash;

    public MenuTickTask(SplashCanvas splashCanvas) {
        splash = splashCanvas;
    }

    public final void run() {
        splash.refresh();
    }
}
