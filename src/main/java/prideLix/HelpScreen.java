/*
 * Draws the help page over MenuCanvas and routes input back to it. -7 and the back image return to
 * the menu state, while -5 and taps on the top or bottom bands open the more-games URL. paint
 * re-reads the owner's screen size on every frame, so pointerPressed uses the size from the last
 * paint, or the canvas size from construction before the first paint.
 */
package prideLix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen {

    public MenuCanvas owner;
    int canvasHeight;
    private int canvasWidth;

    public HelpScreen(MenuCanvas menuCanvas) {

        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        owner = menuCanvas;
        canvasHeight = owner.getHeight();
        canvasWidth = owner.getWidth();
    }

    final void paint(Graphics g) {
        // Refreshed here so that the touch hit tests match the layout just drawn.
        canvasHeight = owner.screenHeight;
        canvasWidth = owner.screenWidth;

        g.drawImage(RaceCanvas.readyBanner, owner.screenWidth / 2, owner.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        System.out.println("SOUND IN HELP  -- - - - " + owner.soundOn);
        // The top ad ends and the bottom ad begins 40 pixels from each edge, with yellow lines
        // there. On a 400-high screen these are at 40 and 360. Exceptions are swallowed so that
        // the back image is still drawn.
        try {
            if (owner.adImage != null) {
                g.setColor(246, 234, 46);
                g.fillRect(0, 50 - 10, canvasWidth, 2);
            }
            if (owner.bottomAdImage != null) {
                g.setColor(246, 234, 46);
                g.fillRect(0, canvasHeight - 2 - (50 - 10), canvasWidth, 2);
            }
            g.drawImage(owner.bottomAdImage, canvasWidth / 2, canvasHeight - 50 + 10, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(owner.adImage, canvasWidth / 2, 50 - 10, Graphics.BOTTOM | Graphics.HCENTER);

        } catch (Exception e) {
        }

        g.drawImage(SplashCanvas.backImage, canvasWidth - SplashCanvas.backImage.getWidth(), canvasHeight - SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {

            case -7:
                owner.state = owner.MENU_STATE;
                break;

            case -6:
                break;
            case -2:
                break;
            case -1:
                break;

            // A failed request is only printed.
            case -5:

                try {

                    owner.midlet.platformRequest(owner.moreGamesUrl);
                } catch (Exception e) {
                    System.out.println("Add");
                }

            default:
                break;
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Order matters. The full-width band above the back image, the bottom band left of it and
        // the top band (all owner.edgeMargin tall) act like -5. The back image corner falls past
        // these tests and reaches the return to the menu.
        if ((x > 0 && x < canvasWidth) && (y > canvasHeight - owner.edgeMargin && y < canvasHeight - SplashCanvas.backImage.getHeight())) {
            keyPressed(-5);
        } else if ((x > 0 && x < canvasWidth - SplashCanvas.backImage.getWidth()) && (y > canvasHeight - owner.edgeMargin && y < canvasHeight)) {
            keyPressed(-5);
        } else if (x > 0 && x < canvasWidth && y > 0 && y < owner.edgeMargin) {
            keyPressed(-5);
        } else if (x > canvasWidth - SplashCanvas.backImage.getWidth() && y > canvasHeight - SplashCanvas.backImage.getHeight()) {
            owner.state = owner.MENU_STATE;
        }
    }
}
