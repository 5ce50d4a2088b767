package com.renderedideas.platform;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Keeps string values in the phone's record stores, one store a key; one thread at a time.
 */
public class Storage {

    public static synchronized void save(String key, String value) {
        try {
            // The true creates the store on the first save.
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes("UTF-8");
            // The value lives in the store's first record, id 1, and later saves overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static synchronized String getValue(String key) {
        try {
            // Opened with false, so reading never creates an empty store.
            RecordStore store = RecordStore.openRecordStore(key, false);
            try {
                return store.getNumRecords() == 0 ? null : new String(store.getRecord(1), "UTF-8");
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreNotFoundException e) {
            return null;
        } catch (Exception e) {
            // Any other failure also reads as null, the same as nothing stored.
            e.printStackTrace();
            return null;
        }
    }
}
