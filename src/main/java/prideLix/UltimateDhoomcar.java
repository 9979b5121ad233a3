package prideLix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class UltimateDhoomcar extends MIDlet {

    // Screen Variable Declaration
    private MenuCanvas game;
    private SplashCanvas menu;
    private OptionsScreen splash;
    public static UltimateDhoomcar Jigsaw;
    public static int ScreenNo = 0;
    private RaceCanvas overlayCanvas;
    private PurchaseCanvas purchaseCanvas;
    static String appId = "";
    public static String isSoundOn = "";
    public static String store = "";

    public UltimateDhoomcar() {
        // Getting App-ID from Jad/Manifest File

        appId = getAppProperty("App-ID");
        isSoundOn = getAppProperty("IsSoundOn");
        store = getAppProperty("store");

        // This static reference has to be set before the screens are built, because they may reach
        // the midlet through it.
        Jigsaw = this;
        ScreenNo = 0;
        purchaseCanvas = new PurchaseCanvas(this);
        splash = new OptionsScreen();
        menu = new SplashCanvas(this);
        // Billing setup failures are only logged, so the menu still gets built when in-app payment
        // is unavailable.
        try {
            purchaseCanvas.initBilling();
        } catch (Exception ex) {
            System.out.println("Exception " + ex);
        }
        game = new MenuCanvas(this, purchaseCanvas);
        overlayCanvas = new RaceCanvas(this);
    }

    public void constructorMainApp() {
    }

    /**
     * The ScreenNo value picks the screen on each start or resume: 0 shows the options screen, 1
     * the menu, 2 the race canvas as is, 3 a freshly reset race.
     */
    public void startApp() {
        if (ScreenNo == 0) {
            splash.init(this, true);
            Display.getDisplay(this).setCurrent(splash);
        } else if (ScreenNo == 1) {
            showGame();
        } else if (ScreenNo == 2) {
            showOverlayScreen();
        }
        else if (ScreenNo == 3) {
            showInfoScreen();
        }
    }
    
    private void showOverlayScreen() {
        Display.getDisplay(this).setCurrent(overlayCanvas);
    }

    protected final void showScreen() {
        if (ScreenNo == 1) {
            showGame();
        } else if (ScreenNo == 2) {
            showOverlayScreen();
        } else if (ScreenNo == 3) {
            showInfoScreen();
        } else {
            Display.getDisplay(this).setCurrent(menu);
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * destroyApp does nothing here, so quitting only tells the platform that the midlet is
     * finished.
     */
    final void quit() {
        destroyApp(false);
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    /**
     * This forces the menu canvas back to its menu state every time, whatever sub-screen it showed
     * last.
     */
    final void showGame() {
        ScreenNo = 1;
        game.state = game.MENU_STATE;
        Display.getDisplay(this).setCurrent(game);
    }
    /**
     * The car layout and game state are reset before the race canvas is shown, so each entry
     * starts a new race.
     */
    final void showInfoScreen() {
        ScreenNo = 3;
        overlayCanvas.layoutCar();
        overlayCanvas.resetGame();
        overlayCanvas.state = overlayCanvas.STATE_GAME;
        Display.getDisplay(this).setCurrent(overlayCanvas);
    }
    /**
     * A failed platform request is ignored, so the caller can't tell whether the URL opened.
     */
    public void iOpenUrl(String url) {
        System.out.println("oepn URL" + url);
        try {
            platformRequest(url);
        } catch (Exception ex) {
        }
    }
}
