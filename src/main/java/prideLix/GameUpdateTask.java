/*
 * Timer task for MenuCanvas that advances loading, refreshes the screen, fills any empty ad slot
 * with the owner's default image and URL, and calls refreshAds periodically.
 */
package prideLix;

import java.util.TimerTask;

final class GameUpdateTask extends TimerTask {

    private MenuCanvas owner;
    private int tickCount = 1;

    public GameUpdateTask(MenuCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.advanceLoading();
        owner.refresh();
        if (MenuCanvas.adImage == null) {
            MenuCanvas.adImage = owner.addImage;
            MenuCanvas.adUrl = "http://www.developer.example/";
        }
        if (MenuCanvas.bottomAdImage == null) {
            MenuCanvas.bottomAdImage = owner.addImage;
            MenuCanvas.moreGamesUrl = "http://www.developer.example/";
        }
        // tickCount starts at 1 and is reset to 0 before the increment, so refreshAds runs on the
        // 25th run and every 25th run after that.
        if (tickCount % 25 == 0) {
            owner.refreshAds();
            tickCount = 0;
        }
        tickCount++;
    }
}
