/*
 * Keeps an in-memory catalogue of Product objects keyed by productId and a table of integer
 * counters keyed by string, tied to a named RMS record store. The static deleteRecords opens that
 * store, creating it if absent, and deletes every record whose name part equals a key. The static
 * accessors give other package code the store name and the live counters table itself.
 */
package prideLix;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PersistentStore {

  private String storeName;
  private Hashtable counters;
  private RecordStore store = null;
  private Hashtable entries;
    
  public PersistentStore( String name ){ 
      storeName = name; 
      counters = new Hashtable();
      entries = new Hashtable();
  }
  
  /**
   * A second product with the same productId replaces the first.
   */
  public final void addEntry( Product shopItem ){ entries.put( shopItem.productId, shopItem ); }
  
  public final Product getEntry( String key ){ return (Product)entries.get( key ); }
  
  public final boolean isSet( String key ){
    // True only for a counter that exists and is above zero; getCount gives 0 for a missing key.
    Integer val = (Integer)counters.get( key );
    if(( val != null ) && ( val.intValue() > 0 )) return true;
    return false;
  }
  
  public final int getCount( String key ){
    int value = 0;
    Integer val;
    if(( val = (Integer)counters.get( key )) != null ){
      value = val.intValue();
    }
    return value;
  }

  static void deleteRecords( PersistentStore mgr, String key ) throws RecordStoreException {
    int pos;
    int id;
    int size;
    String val;
    String name;
    mgr.store = RecordStore.openRecordStore( mgr.storeName, true );
    RecordEnumeration enumeration = mgr.store.enumerateRecords( null, null, false );
    while( enumeration.hasNextElement() ){
      id = enumeration.nextRecordId();
      // Each record is read as text in the platform's default encoding; its name is the part
      // before the first ";", or the whole text when there is none. "abc;2" matches key "abc", but
      // "abc;" has nothing after the separator, gets no name and is never deleted.
      val = new String( mgr.store.getRecord( id ));
      name = null;
      if(( pos = val.indexOf( ";" )) == -1 ){
        name = val;
      }else if( val.length() > ( pos + 1 )){
        name = val.substring( 0, pos );
      }
      if(( name != null ) && name.equals( key )){
        mgr.store.deleteRecord( id );
      }
    }
    mgr.store.closeRecordStore();
  }

  static String getStoreName( PersistentStore mgr ){ return mgr.storeName; }

  static Hashtable getCounters( PersistentStore mgr ){ return mgr.counters; }

}
