/*
 * Shows a full-screen interstitial ad over RaceCanvas with two choices, opening the ad link or
 * closing it, and keeps one ad buffered ahead. The constructor starts an AdRefresher thread that
 * calls loadAd every ten seconds. loadAd requests a banner while either slot is empty, and
 * adsReceived puts the reply into nextAdImage, then promotes it to adImage whenever the shown slot
 * is free. initLayout must run before painting so that the size and icon images are set. Opening
 * or closing the ad clears adImage and puts RaceCanvas back into its game state.
 */
package prideLix;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdBanner;
import unnamed.AdsListener;

public final class AdManager implements AdsListener {

    private AdBanner adLoader;
    public static Image adImage = null;
    private static Image nextAdImage = null;
    private static Image clickIcon;
    private static Image closeIcon;
    private static Image clickIconAlt;
    private static Image closeIconAlt;
    private String nextAdUrl = "";
    private String adUrl = "";
    private UltimateDhoomcar midlet;
    /**
     * 1 focuses the click icon and 2 the close icon. paint pairs the focused icon's normal image
     * with the other icon's alternate image.
     */
    private int focusIndex = 1;
    private int adWidth;
    private int adHeight;
    private boolean active = true;
    /**
     * Used in paint to centre the ad on the size given to initLayout.
     */
    private static int anchorFlags = (Graphics.VCENTER) | (Graphics.HCENTER);

    public AdManager(UltimateDhoomcar midlet) {
        this.midlet = midlet;
        new Thread(new AdRefresher(this)).start();
    }

    public final void loadAd() {
        // A new AdBanner is built for each request from the stored size, so a call before
        // initLayout passes width and height 0.
        if (adImage == null || nextAdImage == null) {
            adLoader = new AdBanner(midlet, GameConfig.appId, adWidth, adHeight, this, GameConfig.storeName,"false");
            adLoader.requestAds();
        }
    }

    public final void initLayout(int width, int height) {
        adHeight = height;
        adWidth = width;
        // Icons are scaled to 50 by 50. A load failure is only printed and leaves the icons unset.
        try {
            clickIcon = SplashCanvas.scaleImage(Image.createImage("/res/FullAdIcon/click.png"), 50, 50);
            closeIcon = SplashCanvas.scaleImage(Image.createImage("/res/FullAdIcon/close.png"), 50, 50);
            clickIconAlt = SplashCanvas.scaleImage(Image.createImage("/res/FullAdIcon/click1.png"), 50, 50);
            closeIconAlt = SplashCanvas.scaleImage(Image.createImage("/res/FullAdIcon/close1.png"), 50, 50);
        } catch (Exception e) {
            System.out.println("Full Screen Ad Image Load Error " + e);
        }

    }

    public final void paint(Graphics g) {

        g.drawImage(adImage, adWidth / 2, adHeight / 2, anchorFlags);
        if (focusIndex == 1) {
            // The click icon straddles the ad's lower edge and the close icon its upper edge. For
            // a 400-high screen, a 300-high ad and 50-high icons, the ad spans 50 to 350, the
            // click icon 325 to 375 and the close icon 25 to 75.
            g.drawImage(clickIcon, adWidth, (adHeight + adImage.getHeight() - clickIcon.getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
            g.drawImage(closeIconAlt, 0, (adHeight - adImage.getHeight() + clickIcon.getHeight()) / 2, Graphics.LEFT | Graphics.BOTTOM);

        } else {
            g.drawImage(clickIconAlt, adWidth, (adHeight + adImage.getHeight() - clickIcon.getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
            g.drawImage(closeIcon, 0, (adHeight - adImage.getHeight() + clickIcon.getHeight()) / 2, Graphics.LEFT | Graphics.BOTTOM);
        }

    }

    protected final void keyPressed(int keyCode) {
        if (active) {
            // Outside the ad state, keys are passed on to the current displayable, which is cast
            // to RaceCanvas.
            if (RaceCanvas.state == RaceCanvas.STATE_AD) {
                switch (keyCode) {
                    // -2 and -1 both toggle focus between the two icons, and -5 acts on the
                    // focused one.
                    case -2:
                        if (focusIndex == 1) {

                            focusIndex = 2;
                        } else {

                            focusIndex = 1;
                        }
                        break;
                    case -1:
                        if (focusIndex == 1) {

                            focusIndex = 2;
                        } else {

                            focusIndex = 1;
                        }
                        break;

                    case -5:
                        if (focusIndex == 1) {

                            openAdLink();
                        } else {

                            closeAd();
                        }
                        break;

                }
            } else {
                ((RaceCanvas) Display.getDisplay(midlet).getCurrent()).keyPressed(keyCode);
            }
        }
    }

    public final void pointerPressed(int x, int y) {
        // Both hit tests run independently. With a 240-wide screen and the numbers above, the
        // click area is x in (190, 240) and y in (325, 350).
        if ((x < adWidth) && (x > (adWidth - (clickIcon.getWidth()))) && (y > (adHeight + adImage.getHeight() - (clickIcon.getHeight())) / 2) && (y < (adHeight + adImage.getHeight()) / 2)) {
            openAdLink();
        }
        if ((x < closeIconAlt.getWidth()) && (x > 0) && (y > (adHeight - adImage.getHeight() - (clickIcon.getHeight())) / 2) && (y < ((adHeight - adImage.getHeight()) / 2 + clickIcon.getHeight()))) {
            closeAd();
        }
    }

    private void openAdLink() {
        try {
            // Play is paused before the link is handed to the platform. The state and adImage are
            // reset only if the request does not throw, so on ConnectionNotFoundException the ad
            // stays up.
            RaceCanvas.playing = false;
            midlet.platformRequest(adUrl);
            RaceCanvas.state = RaceCanvas.STATE_GAME;
            adImage = null;
        } catch (ConnectionNotFoundException e) {
            System.out.println("Exception OpenAd " + e);
        }

    }

    private void closeAd() {
        RaceCanvas.state = RaceCanvas.STATE_GAME;
        // Resumes play and frees the shown slot, so a later reply can fill it.
        RaceCanvas.playing = true;

        adImage = null;
    }

    public final void adsReceived(Vector v) {
        // Element 0 is read as the image and element 1 as its URL. A reply is taken only when the
        // buffer slot is empty; otherwise it is dropped.
        if (nextAdImage == null) {
            nextAdImage = (Image) v.elementAt(0);
            nextAdUrl = (String) v.elementAt(1);
        }
        // Promotion empties the buffer, so the next loadAd cycle requests another ad.
        if (nextAdImage != null && adImage == null) {
            adImage = nextAdImage;
            adUrl = nextAdUrl;
            nextAdImage = null;
            nextAdUrl = "";
        }

    }

    /**
     * Errors are ignored. Because the slots stay empty, the refresher's next cycle requests again.
     */
    public final void adsReceivedError(int errorCode) {
    }
}
