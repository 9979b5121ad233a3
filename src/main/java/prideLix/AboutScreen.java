/*
 * Draws a static about page with a small set of selectable targets, and turns key and touch input
 * into either a state change on the owning MenuCanvas or a platform URL request. The constructor
 * derives the wrap range of the selection cursor from the enabled flags. keyPressed moves the
 * cursor within that range and activates the current index, and pointerPressed maps screen regions
 * onto either a return to the menu or that same activation path. paint reads the cursor and the
 * MenuCanvas ad images to decide where to draw the focus bar.
 */
package prideLix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutScreen {

    public MenuCanvas owner;
    int screenHeight = GameConfig.screenHeight;
    int screenWidth = GameConfig.screenWidth;
    Font font = Font.getFont(
            Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    /**
     * Cursor index: 0 opens the ad URL, 1 the privacy page and baseIndex + 1 the more-games URL.
     * It starts on 1.
     */
    int selected = 1;
    private int baseIndex = 1;
    private int firstIndex;
    private int lastIndex;
    /**
     * The first flag lets the cursor reach index 0, and the second extends it up to baseIndex + 1.
     */
    private boolean[] enabled = new boolean[]{true, true};

    public AboutScreen(MenuCanvas menuCanvas) {
        owner = menuCanvas;

        // With both flags true, firstIndex is 0 and lastIndex is 2, so the cursor cycles through
        // 0, 1 and 2.
        if (enabled[0]) {
            firstIndex = 0;
        } else {
            firstIndex = 1;
        }
        if (enabled[1]) {
            lastIndex = baseIndex + 1;
        } else {
            lastIndex = baseIndex;
        }
    }

    final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.setFont(font);
        g.drawString("Freeway Ultimate Car", screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);
        // Lines after the title sit at 45 + n * (font height + 5), which leaves row 1 empty. With
        // a 12-pixel font, row 2 lands at y = 79.
        g.drawString("Version: 1.0.0", screenWidth / 2, 40 + 5 + 2 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
        g.drawString("Developed By:", screenWidth / 2, 40 + 5 + 3 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
        g.drawString("Example Games", screenWidth / 2, 40 + 5 + 4 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);

        g.setColor(255, 255, 255);
        g.drawString("Read Privacy policy", screenWidth / 2, screenHeight - (font.getHeight() + 5) - 50, Graphics.HCENTER | Graphics.TOP);

        // The bar goes to the top strip when index 0 is selected and a top image exists, and to
        // the bottom strip for the last index when a bottom image exists. Otherwise it underlines
        // the privacy text in the white set above. Exceptions are swallowed so that the back image
        // below is still drawn.
        try {
            if ((MenuCanvas.adImage != null) && (selected == 0)) {
                g.setColor(246, 234, 46);
                g.fillRect(0, 50, screenWidth, 2);
            } else if ((MenuCanvas.bottomAdImage != null) && (selected == baseIndex + 1)) {
                g.setColor(246, 234, 46);
                g.fillRect(0, screenHeight - 2 - 50, screenWidth, 2);
            } else {
                g.fillRect(screenWidth / 2 - font.stringWidth("Read Privacy policy") / 2, screenHeight - 5 - 50, font.stringWidth("Read Privacy policy"), 2);

            }
        } catch (Exception re) {
        }
        g.drawImage(SplashCanvas.backImage, screenWidth - SplashCanvas.backImage.getWidth(), screenHeight - SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    protected final void keyPressed(int keyCode) {

        switch (keyCode) {
            // -7 returns the owner to its menu state.
            case -7:
                owner.state = owner.MENU_STATE;
                break;

            case -6:
                break;
            // -2 advances and wraps from lastIndex to firstIndex. -1 steps back and wraps the
            // other way, for example from 0 to 2 when both flags are set.
            case -2:
                selected++;
                if (selected > lastIndex) {
                    selected = firstIndex;
                }
                break;
            case -1:
                selected--;
                if (selected < firstIndex) {
                    selected = lastIndex;
                }
                break;

            // -5 opens the URL matching the current index, and failures are only printed.
            case -5:
                if (selected == 0) {
                    try {

                        owner.midlet.platformRequest(owner.adUrl);
                    } catch (Exception e) {
                        System.out.println("Add");
                    }
                } else if (selected == 1) {
                    try {

                        owner.midlet.platformRequest("http://www.developer.example/privacy-policy.html");
                    } catch (Exception e1) {
                        System.out.println("Add");
                    }
                } else if (selected == baseIndex + 1) {
                    try {

                        owner.midlet.platformRequest(owner.moreGamesUrl);
                    } catch (Exception er) {
                        System.out.println("Add");
                    }
                }


                break;
            default:
                break;
        }

    }

    protected final void pointerPressed(int x, int y) {
        // Regions are tested in order and the first match wins. The back image corner returns to
        // the menu. The bottom band (owner.edgeMargin tall), the row just above it and the top 50
        // pixels all act like -5, so they open whatever index is currently selected rather than
        // the item under the finger.
        if (x > screenWidth - SplashCanvas.backImage.getWidth() && y > (screenHeight - 50)) {
            owner.state = owner.MENU_STATE;
        } else if ((x > 0 && x < screenWidth) && (y > screenHeight - owner.edgeMargin && y < screenHeight - SplashCanvas.backImage.getHeight())) {
            keyPressed(-5);
        } else if ((x > 0 && x < screenWidth - SplashCanvas.backImage.getWidth()) && (y > screenHeight - owner.edgeMargin && y < screenHeight)) {
            keyPressed(-5);
        } else if (y >= screenHeight - owner.edgeMargin - (font.getHeight() + 5) && y < screenHeight - owner.edgeMargin) {
            keyPressed(-5);
        } else if (x > 0 && x < screenWidth && y > 0 && y < 50) {
            keyPressed(-5);
        }
    }
}
