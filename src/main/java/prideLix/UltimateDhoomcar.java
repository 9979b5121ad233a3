/*
 * MIDlet entry point that builds every screen once in the constructor and picks which one to show
 * from the static ScreenNo. startApp shows the options screen for 0, the menu for 1, the race
 * canvas for 2 and a fresh race for 3. showMenu and startRace set ScreenNo, so a later startApp
 * returns to the same screen. Billing is started before MenuCanvas is created, and a failure there
 * is only printed.
 */
package prideLix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class UltimateDhoomcar extends MIDlet {

    // Screen Variable Declaration
    private MenuCanvas menuCanvas;
    private SplashCanvas splashCanvas;
    private OptionsScreen optionsScreen;
    public static UltimateDhoomcar instance;
    public static int ScreenNo = 0;
    private RaceCanvas raceCanvas;
    private PurchaseCanvas purchaseCanvas;
    static String appId = "";
    public static String isSoundOn = "";
    public static String store = "";

    public UltimateDhoomcar() {
        // Getting App-ID from Jad/Manifest File

        appId = getAppProperty("App-ID");
        // GameConfig copies these statics when it is first used, so they have to be read before
        // that happens.
        isSoundOn = getAppProperty("IsSoundOn");
        store = getAppProperty("store");

        instance = this;
        ScreenNo = 0;
        // PurchaseCanvas is built and initialized before MenuCanvas, which receives it.
        purchaseCanvas = new PurchaseCanvas(this);
        optionsScreen = new OptionsScreen();
        splashCanvas = new SplashCanvas(this);
        try {
            purchaseCanvas.initBilling();
        } catch (Exception ex) {
            System.out.println("Exception " + ex);
        }
        menuCanvas = new MenuCanvas(this, purchaseCanvas);
        raceCanvas = new RaceCanvas(this);
    }

    public void constructorMainApp() {
    }

    public void startApp() {
        if (ScreenNo == 0) {
            optionsScreen.init(this, true);
            Display.getDisplay(this).setCurrent(optionsScreen);
        } else if (ScreenNo == 1) {
            showMenu();
        } else if (ScreenNo == 2) {
            showRace();
        }
        else if (ScreenNo == 3) {
            startRace();
        }
    }
    
    private void showRace() {
        Display.getDisplay(this).setCurrent(raceCanvas);
    }

    /**
     * Like startApp, except that ScreenNo 0 and any unlisted value show the splash canvas.
     */
    protected final void showScreen() {
        if (ScreenNo == 1) {
            showMenu();
        } else if (ScreenNo == 2) {
            showRace();
        } else if (ScreenNo == 3) {
            startRace();
        } else {
            Display.getDisplay(this).setCurrent(splashCanvas);
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    final void quit() {
        destroyApp(false);
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    final void showMenu() {
        ScreenNo = 1;
        menuCanvas.state = menuCanvas.MENU_STATE;
        Display.getDisplay(this).setCurrent(menuCanvas);
    }
    final void startRace() {
        ScreenNo = 3;
        // The car is laid out and the game reset before the state switch and the display change.
        raceCanvas.layoutCar();
        raceCanvas.resetGame();
        raceCanvas.state = raceCanvas.STATE_GAME;
        Display.getDisplay(this).setCurrent(raceCanvas);
    }
    /**
     * Hands the URL to the platform, and any exception is ignored.
     */
    public void iOpenUrl(String url) {
        System.out.println("oepn URL" + url);
        try {
            platformRequest(url);
        } catch (Exception ex) {
        }
    }
}
