package prideLix;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdsStorage;

/**
 * The car screen behind the menu's Play. Car 0, the red one, is always unlocked, and cars 1 to 3
 * once bought. Select on an unlocked car fills a short loading bar on the menu's timer ticks and
 * then starts the race; on a locked car it asks for the purchase.
 */
public final class CarUnlocker {

    /**
     * The last car raced with, saved under "CarType" and read back by the constructor.
     */
    static int carType = 0;
    /**
     * Indexed by car. Index 0 starts true, and nothing here sets a flag back to false.
     */
    static boolean[] unlocked = {true, false, false, false};
    private static final String[] colors = {"R", "Y", "B", "G"};
    private static final String[] names = {"Red Car", "Yellow Car", "Blue Car", "Green Car"};
    /**
     * Car 0 has no product, since it is never locked and so never asks for a purchase.
     */
    private static final String[] productIds = {null, "1200241", "1200245", "1200255"};

    public MenuCanvas owner;
    private PurchaseCanvas purchaseCanvas;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Sprite[] cars = new Sprite[4];
    private int selected;
    private int touched;
    /**
     * The loading bar counts 0 to 20 as the splash's does; -1 while no race is starting.
     */
    private int progress = -1;

    public CarUnlocker(MenuCanvas menuCanvas, PurchaseCanvas purchase) {
        owner = menuCanvas;
        purchaseCanvas = purchase;
        // The unlocks and the last car chosen are read back before the menu asks for them.
        String stored = AdsStorage.getValue("UnlockedCars");
        // Starting at 1 keeps car 0 unlocked whatever is stored. A stored string shorter than four
        // characters leaves the later cars as they are.
        for (int i = 1; i < stored.length(); i++) {
            unlocked[i] = stored.charAt(i) == '1';
        }
        stored = AdsStorage.getValue("CarType");
        if (stored.length() > 0) {
            carType = Integer.parseInt(stored);
        }
        // The screen opens on the car last raced with.
        selected = carType;
    }

    static boolean isUnlocked(int car) {
        return unlocked[car];
    }

    static void unlockCar(int car) {
        unlocked[car] = true;
    }

    static void saveUnlocks() {
        // One character per car in index order, for example "1010" once the blue car is bought.
        // The constructor reads this back.
        StringBuffer flags = new StringBuffer();
        for (int i = 0; i < unlocked.length; i++) {
            flags.append(unlocked[i] ? '1' : '0');
        }
        AdsStorage.setValue("UnlockedCars", flags.toString());
        AdsStorage.setValue("CarType", String.valueOf(carType));
    }

    /**
     * The previews are the race's own car sheets at the race's size, nine frames side by side,
     * showing frame 3 (straight ahead).
     */
    final void load() throws IOException {
        // Truncating before multiplying by 9 makes the sheet width a multiple of 9, so width / 9
        // below cuts whole frames. On a 400 px high screen the height is 92.5, truncated to 92.
        int w = 9 * (int) (owner.screenWidth * 0.14166666666666666);
        int h = (int) (owner.screenHeight * 0.23125);
        for (int i = 0; i < cars.length; i++) {
            Image sheet = SplashCanvas.scaleImage(Image.createImage("/res/items/bike/bike_" + i + ".png"), w, h);
            cars[i] = new Sprite(sheet, sheet.getWidth() / 9, sheet.getHeight());
            cars[i].setFrame(3);
        }
    }

    final void layout() {
        for (int i = 0; i < cars.length; i++) {
            // Every car is centred, and paint and pointerPressed read the chosen car's position.
            // Call this after load, which fills the array.
            cars[i].setPosition((owner.screenWidth - cars[i].getWidth()) / 2, (owner.screenHeight - cars[i].getHeight()) / 2);
        }
    }

    final void paint(Graphics g) {
        Sprite car = cars[selected];
        car.paint(g);
        g.setColor(255, 255, 255);
        g.setFont(font);
        g.drawString(names[selected], owner.screenWidth / 2, car.getY() - (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
        g.drawString(unlocked[selected] ? "Unlocked" : "Locked", owner.screenWidth / 2, car.getY() + car.getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
        if (progress >= 0) {
            // 20 steps of 5 px fill the 100 px outline, as on the splash.
            g.setColor(255, 0, 0);
            g.fillRect(owner.screenWidth / 2 - 50, owner.screenHeight - 80, progress * 5, 5);
            g.setColor(0, 0, 0);
            g.drawRect(owner.screenWidth / 2 - 50, owner.screenHeight - 80, 100, 5);
        }
        // The back icon sits in the bottom-right corner, the same corner pointerPressed tests.
        g.drawImage(SplashCanvas.backImage, owner.screenWidth - SplashCanvas.backImage.getWidth(), owner.screenHeight - SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -3:
            case -1:
                // Adding the length first keeps the result non-negative: from car 0 this gives 3.
                selected = (selected + cars.length - 1) % cars.length;
                break;
            case -4:
            case -2:
                selected = (selected + 1) % cars.length;
                break;
            case -5:
                if (unlocked[selected]) {
                    carType = selected;
                    MenuCanvas.carColor = colors[selected];
                    saveUnlocks();
                    // Sets carType and saves it before the bar starts, so the race and the next
                    // start see the choice. A second Select while the bar is filling restarts it
                    // from 0.
                    progress = 0;
                } else {
                    // The car stays locked here. It is unlocked only when the purchase reports
                    // payment.
                    purchaseCanvas.makePurchase(productIds[selected]);
                }
                break;
            case -7:
                owner.state = owner.MENU_STATE;
                break;
            default:
                break;
        }
    }

    /**
     * The press picks the control: the back icon's corner, the car itself, or else the left or
     * right part of the screen. The release acts on it as its key does.
     */
    final void pointerPressed(int x, int y) {
        Sprite car = cars[selected];
        // Tested first, so a tap in the corner means back even when it also falls in a screen
        // half.
        if (x > owner.screenWidth - SplashCanvas.backImage.getWidth() && y > owner.screenHeight - SplashCanvas.backImage.getHeight()) {
            touched = -7;
        } else if (x >= car.getX() && x < car.getX() + car.getWidth() && y >= car.getY() && y < car.getY() + car.getHeight()) {
            touched = -5;
        } else if (x < owner.screenWidth / 2) {
            touched = -3;
        } else {
            touched = -4;
        }
    }

    final void pointerReleased(int x, int y) {
        // A release with no press since the last one sends 0, which the default case ignores.
        keyPressed(touched);
        touched = 0;
    }

    /**
     * Called on every menu timer tick: while a race is starting the bar fills a step, and when it
     * is full the race starts.
     */
    final void advanceLoading() {
        if (progress >= 20) {
            // Reset before startRace so that later ticks cannot start a second race. From Select
            // the race starts on the 21st tick: 20 ticks to fill the bar, then one more.
            progress = -1;
            owner.startRace();
        } else if (progress >= 0) {
            progress++;
        }
    }
}
