package prideLix;

import java.util.TimerTask;

final class MenuTickTask extends TimerTask {

    private SplashCanvas menu;

    public MenuTickTask(SplashCanvas menuCanvas) {
        menu = menuCanvas;
    }

    /**
     * Runs on the timer thread, not on the UI thread.
     */
    public final void run() {
        menu.refresh();
    }
}
