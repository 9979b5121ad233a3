package prideLix;

import javax.microedition.rms.RecordStore;

/**
 * Records one more purchase of a product: its count becomes quantity + 1, in the counters and as
 * the one "name;count" record of that name. Then it runs its last task, if any.
 */
final class PurchaseRecordThread extends Thread {

    private final PersistentStore productStore;
    private final String productId;
    private final int quantity;
    private final Runnable task;

    PurchaseRecordThread(PersistentStore store, String pId, int count, Runnable then) {
        productStore = store;
        productId = pId;
        quantity = count;
        task = then;
    }

    public final void run() {
        // The in-memory count is set first, so it holds even when writing the record fails.
        PersistentStore.getCounters(productStore).put(productId, new Integer(quantity + 1));
        try {
            // Old records of this id go first, so only one "name;count" record stays for it.
            PersistentStore.deleteRecords(productStore, productId);
            RecordStore records = RecordStore.openRecordStore(PersistentStore.getStoreName(productStore), true);
            // For "1200245" with quantity 1, the record is "1200245;2".
            byte[] data = (productId + ";" + (quantity + 1)).getBytes();
            records.addRecord(data, 0, data.length);
            records.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Exception in recording purchase " + e);
        }
        // Runs on this thread, even after a storage failure.
        if (task != null) {
            task.run();
        }
    }
}
