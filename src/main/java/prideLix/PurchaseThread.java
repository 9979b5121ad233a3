/*
 * Thread that asks the canvas's BillingManager to buy one product id. Any exception is printed and
 * the thread ends.
 */
package prideLix;

final class PurchaseThread extends Thread {

    private final String sku;
    private final PurchaseCanvas canvas;

    PurchaseThread(PurchaseCanvas purchaseCanvas, String pId) {
        canvas = purchaseCanvas;
        sku = pId;
    }

    public final void run() {
        try {
            PurchaseCanvas.getBilling(canvas).purchase(sku);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
