/*
 * Runnable handed to StoreLoaderThread by PurchaseCanvas. It marks the canvas ready and then
 * handles any purchase update that arrived before that point.
 */
package prideLix;

final class PendingPurchaseTask implements Runnable {

    private final PurchaseCanvas canvas;

    PendingPurchaseTask(PurchaseCanvas purchaseCanvas) {
        this.canvas = purchaseCanvas;
    }

    public final void run() {
        PurchaseCanvas.setReady(this.canvas, true);
        if (PurchaseCanvas.getPendingPurchase(this.canvas) != null) {
            PurchaseCanvas.dispatchPurchase(this.canvas, PurchaseCanvas.getPendingPurchase(this.canvas));
        }
    }
}
