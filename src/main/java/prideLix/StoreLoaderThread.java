/*
 * Builds a PersistentStore's counters from its record store on a background thread. Each record is
 * read as text: the part before the first semicolon becomes the key, and the rest becomes an
 * Integer count. The thread then hands control on through the task.
 */
package prideLix;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Reads the store's "name;count" records into its counters, then runs the task it was given, even
 * when the record store can't be read.
 */
final class StoreLoaderThread extends Thread {

    private final PersistentStore productStore;
    private final Runnable task;

    StoreLoaderThread(PersistentStore store, Runnable then) {
        productStore = store;
        task = then;
    }

    public final void run() {
        try {
            Hashtable counters = PersistentStore.getCounters(productStore);
            // Opening with create set to true makes an empty store the first time, so the loop
            // finds nothing and the counters stay as they were.
            RecordStore records = RecordStore.openRecordStore(PersistentStore.getStoreName(productStore), true);
            RecordEnumeration enumeration = records.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                String record = new String(enumeration.nextRecord());
                int pos = record.indexOf(";");
                // pos > 0 skips records with no semicolon or an empty name. A count that is not a
                // number throws and ends the loop, and the counters read so far stay in place.
                if (pos > 0) {
                    counters.put(record.substring(0, pos), new Integer(Integer.parseInt(record.substring(pos + 1))));
                }
            }
            records.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Exception in loading store " + e);
        }
        task.run();
    }
}
