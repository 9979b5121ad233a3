/*
 * Persists key–value pairs in the "PriceInfo" record store, which the constructor opens and
 * close() must release. Each lookup or save puts the key in the static searchKey, enumerates
 * records with this object as the filter so matches() is called per record, and then clears
 * searchKey. Because searchKey is static, every instance shares it. Records are single writeUTF
 * strings, so matching reads each record back with readUTF.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Stores "key:value" strings as writeUTF records in the "PriceInfo" record store and acts as its
 * own filter, matching records by their "key:" prefix.
 */
final class PriceStore implements RecordFilter {
	private RecordStore store = null;
	/**
	 * Non-null only during an enumeration; matches() rejects every record while it is null or
	 * empty.
	 */
	private static String searchKey = null;
	
	public PriceStore() throws RecordStoreException {
		store = RecordStore.openRecordStore("PriceInfo", true);
	}

	public final void close() throws RecordStoreException {
		store.closeRecordStore();
	}

	public final void saveEntry(String key, String value)
			throws RecordStoreException, IOException {
		// A null key or value throws NullPointerException, and an empty key throws
		// IllegalStateException before anything is written.
		if ((key == null) || (value == null)) {
			throw new NullPointerException();
		}
		if (key.length() == 0) {
			throw new IllegalStateException();
		}
		PriceStore.searchKey = key;
		// The filter takes the key with its ':' separator, so key "ab" matches a stored "ab:5" but
		// not "abc:5"; only the first match is updated.
		RecordEnumeration enumeration = store.enumerateRecords(this, null, false); 
		// -1 marks "no existing record", which selects add over set.
		int entryID = -1;  
		if (enumeration.hasNextElement()) {
			entryID = enumeration.nextRecordId();
		}
		String entry = key.concat(":").concat(value);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// writeUTF adds a two-byte length prefix before the modified-UTF-8 text, which readUTF in
		// matches() and the getters depends on.
		dos.writeUTF(entry);
		byte[] data = baos.toByteArray();
		if (entryID == -1) {
			store.addRecord(data, 0, data.length);
		} else {
			store.setRecord(entryID, data, 0, data.length);
		}
		// Cleared so that later enumerations outside these methods match nothing.
		PriceStore.searchKey = null;
	} 

	public final boolean matches(byte[] record) {
		if ((searchKey == null) || (searchKey.length() == 0)) {
			return false;
		}

		// Each record is decoded in full before the prefix test.
		ByteArrayInputStream bais = new ByteArrayInputStream(record);
		DataInputStream dis = new DataInputStream(bais);
		String entry = null;
		try {
			entry = dis.readUTF();
		} catch (EOFException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The prefix test is on the whole "key:value" text, separator included.
		return entry.startsWith(searchKey.concat(":"));
	}
 
	/**
	 * Returns the whole "key:value" text of the first match, or null when none exists.
	 */
	public final String getEntry(String key)
			throws RecordStoreException, IOException {
		PriceStore.searchKey = key;
		RecordEnumeration re = store.enumerateRecords(this, null, false); 
		String entry = null;
		if (re.hasNextElement()) {
			int id = re.nextRecordId();
			ByteArrayInputStream bais = new ByteArrayInputStream(store
					.getRecord(id));
			DataInputStream dis = new DataInputStream(bais);
			entry = dis.readUTF();
		}
		PriceStore.searchKey = null;
		return entry;
	} 
	
	 public final String getValue(String key)
	    throws RecordStoreException, IOException {
	    PriceStore.searchKey = key;
	    RecordEnumeration re = store.enumerateRecords(this, null, false); 
	    String entry = null;
	    if (re.hasNextElement()) {
	    	int id = re.nextRecordId();
	    	ByteArrayInputStream bais = new ByteArrayInputStream(store
	    			.getRecord(id));
	    	DataInputStream dis = new DataInputStream(bais);
	    	entry = dis.readUTF();
	    }
	    PriceStore.searchKey = null;
	    if (entry != null) {
	    	// Drops the key and its ':' separator: key "ab" with entry "ab:5" gives substring(3) =
	    	// "5".
	    	entry = entry.substring(key.length() + 1);
	    }
	    return entry;
	 }
}
