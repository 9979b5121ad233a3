/*
 * Connects the game to an in-app billing service. initBilling opens the product store, registers
 * this canvas as listener, requests three product ids and starts a StoreLoaderThread carrying a
 * PendingPurchaseTask. Updates that arrive before that task runs are held in pendingPurchase and
 * replayed once ready is set; later updates go straight to handlePurchase. handlePurchase records
 * the purchase on a PurchaseRecordThread and unlocks the matching car through CarUnlocker. When
 * billing is unsupported, an alert with install and exit commands is shown. The static accessors
 * give the helper classes reach into private state.
 */
package prideLix;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import unnamed.BillingException;
import unnamed.BillingListener;
import unnamed.BillingManager;
import unnamed.ProductInfo;
import unnamed.PurchaseInfo;

public final class PurchaseCanvas extends Canvas implements BillingListener, CommandListener, ItemCommandListener {

    private UltimateDhoomcar midlet;
    /**
     * Static, so it is shared by every instance. The ids are filled only when a slot is still
     * null.
     */
    private static String[] productIds = new String[3];
    private PersistentStore productStore = null;
    private BillingManager billing;
    private PurchaseInfo pendingPurchase = null;
    private boolean ready = false;
    private Alert alert;
    private Display display;

    public PurchaseCanvas(UltimateDhoomcar m) {
        super();
        setCommandListener(this);
        midlet = m;
    }

    public final void initBilling() {
        // Must run before resume, because resume reads billing.
        productStore = new PersistentStore("NIAPExampleMIDlet");
        billing = new BillingManager(midlet);
        billing.setListener(this);
        // Returning here skips the store loader, so ready stays false and onPurchaseUpdate keeps
        // buffering.
        if (!billing.isSupported()) {
            showMissingComponentAlert();
            return;
        }
        if (productIds[0] == null || productIds[1] == null || productIds[2] == null) {
            productIds[0] = "1200241";
            productIds[1] = "1200245";
            productIds[2] = "1200255";
        }
        // Products are requested before the loader starts, so callbacks can arrive while ready is
        // still false. If requestProducts throws, the loader is never started.
        try {
            billing.requestProducts(productIds);
            (new StoreLoaderThread(productStore, new PendingPurchaseTask(this))).start();
        } catch (BillingException ex) {
            ex.printStackTrace();
        }
    }

    public final void resume() {
        display = Display.getDisplay(midlet);
        display.setCurrent(this);
        if (!billing.isSupported()) {
            showMissingComponentAlert();
        }
    }

    private void showMissingComponentAlert() {

        // This canvas is made current before the alert so that it is the screen beneath it. The
        // alert has no timeout, so it stays until a command is chosen.
        alert = new Alert("Missing component", "You need to install Nokia In App Payment support to use this application!", null, AlertType.CONFIRMATION);
        Command com = new Command("Install", Command.OK, 1);
        Command com2 = new Command("Exit", Command.CANCEL, 2);
        alert.addCommand(com);
        alert.addCommand(com2);
        alert.setTimeout(Alert.FOREVER);
        alert.setCommandListener(new AlertCommandListener(this, com, com2));
        display = Display.getDisplay(midlet);
        display.setCurrent(this);
        display.setCurrent(alert);

    }

    protected final void paint(Graphics graphics) {
    }

    public final void onProductsReceived(ProductInfo[] products) {

        // Adds a store entry for each received id that is not yet present. Existing entries are
        // left unchanged, so repeated deliveries add nothing.
        for (int index = 0; index < products.length; ++index) {
            ProductInfo productData = products[index];
            System.out.println("Product Data Received  - -  - - " + products[index].getPrice() + "  " + products[index].getId() + "  " + products[index].getTitle());
            Product product = this.productStore.getEntry(productData.getId());

            if (product == null) {
                product = new Product();
                product.productId = productData.getId();
                this.productStore.addEntry(product);
            }
        }
    }

    public final void onPurchaseUpdate(PurchaseInfo purchase) {
        // Only the latest early update is kept, because each new one overwrites the last.
        if (!ready) {
            pendingPurchase = purchase;
        } else {
            handlePurchase(purchase);
        }
    }

    private void handlePurchase(PurchaseInfo purchase) {
        // Only statuses 0 and 2 lead to recording and unlocking; other statuses are ignored.
        if (purchase.getStatus() == 0 || purchase.getStatus() == 2) {
            try {
                String productId = purchase.getProductId();
                // The current stored count is passed with the id to PurchaseRecordThread.
                int quantity = productStore.getCount(productId);
                (new PurchaseRecordThread(productStore, productId, quantity, null)).start();
                // Product ids map to cars 1, 2 and 3. An unknown id leaves carId at 0, which is
                // still passed to unlockCar.
                int carId = 0;
                if ("1200241".equals(productId)) {
                    carId = 1;
                } else if ("1200245".equals(productId)) {
                    carId = 2;
                } else if ("1200255".equals(productId)) {
                    carId = 3;
                }
                CarUnlocker.unlockCar(carId);
                CarUnlocker.saveUnlocks();
            } catch (Exception ex) {
                System.out.println("Exception  in handlePurchase - - - - " + ex);
            }
        }
    }

    public final void commandAction(Command command, Item item) {
    }

    public final void makePurchase(String pId) {

        try {
            try {
                (new PurchaseThread(this, pId)).start();
            } catch (Exception exp) {
                System.out.println("exception in makepurchase" + exp);
            }
        } catch (Exception exp) {
            System.out.println("exception in purchaseStart" + exp);
        }
    }

    public final void commandAction(Command command, Displayable screen) {
        System.out.println("BACK COMMAND ACTION  - -- - -");
    }

    /**
     * Marks the canvas ready and returns true.
     */
    static boolean setReady(PurchaseCanvas canvas, boolean value) {
        return canvas.ready = true;
    }

    static PurchaseInfo getPendingPurchase(PurchaseCanvas canvas) {
        return canvas.pendingPurchase;
    }

    static void dispatchPurchase(PurchaseCanvas canvas, PurchaseInfo purchase) {
        canvas.handlePurchase(purchase);
    }

    static BillingManager getBilling(PurchaseCanvas canvas) {
        return canvas.billing;
    }

    static UltimateDhoomcar getMidlet(PurchaseCanvas canvas) {
        return canvas.midlet;
    }
}
