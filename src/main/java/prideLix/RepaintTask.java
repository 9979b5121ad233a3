/*
 * Timer task that requests a repaint of its RaceCanvas on each run.
 */
package prideLix;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private RaceCanvas canvas;

    public RepaintTask(RaceCanvas raceCanvas) {
        canvas = raceCanvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
