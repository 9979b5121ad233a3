/*
 * Keeps string values in one record store as records of the form "#key#value", opening the store
 * at the start of each call and closing it before returning. getValue scans every record and
 * returns the text after the key marker. setValue rewrites matching records in place and appends a
 * new record through addValue when nothing matched. On a RecordStoreException, close() shuts the
 * handle held in the shared static store field.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class AdsStorage {
	private static String storeName = "moonglabsadsserver";
	private static RecordStore store;
	/**
	 * Returns an empty string when no record matches or the store fails.
	 */
	public static String getValue(String key){
		String res  = "";
		try {
			store = RecordStore.openRecordStore(storeName, true);
			int count = store.getNumRecords();
			for(int i = 1; i <= count; ++i){
				String key_ = "#" + key + "#";
				byte[] buffer = store.getRecord(i);
				String record = new String(buffer);
				// The marker may sit anywhere in a record, and the loop keeps going after a hit,
				// so the last matching record wins.
				if(record.indexOf(key_) >= 0){
					res = record.substring(record.indexOf(key_) + key_.length());
				}
			}
			store.closeRecordStore();
			return res;
		} catch (RecordStoreException e) {
			close();
		}
		return "";
	}

	/**
	 * Returns an empty string on success or the exception message on failure; every matching
	 * record gets the same new text.
	 */
	public static String setValue(String key, String value) {
		String res = "";
		try {
			store = RecordStore.openRecordStore(storeName, true);
			int count = store.getNumRecords();
			for (int i = 1; i <= count; ++i) {
				String key_ = "#" + key + "#";
				byte[] buffer = store.getRecord(i);
				String record = new String(buffer);
				if (record.indexOf(key_) >= 0) {
					res = "#" + key + "#" + value;
					store.setRecord(i, res.getBytes(), 0, res.getBytes().length);
				}
			}
			store.closeRecordStore();
			// res still holds its initial literal only when no record matched, so the pair is
			// appended as a new record.
			if (res == "")
				return addValue(key, value);
			return "";
		} catch (RecordStoreException e) {
			close();
			return e.getMessage();
		}
	}

	private static String addValue(String key, String value) {
		try {
			store = RecordStore.openRecordStore(storeName, true);

			String res = "#" + key + "#" + value;
			store.addRecord(res.getBytes(), 0, res.getBytes().length);
			store.closeRecordStore();
			return "";
		} catch (RecordStoreException e) {
			close();
			return e.getMessage();
		}
	}

	// Closes the store left open when a call fails after opening it.
	private static void close() {
		try {
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
