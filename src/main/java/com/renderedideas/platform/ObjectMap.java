/*
 * Passes put, get, remove and containsKey straight to a Hashtable and adds a snapshot of its keys
 * as an array. Hashtable rejects null keys and values.
 */
package com.renderedideas.platform;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A map of objects over a Hashtable.
 */
public class ObjectMap {
    public Hashtable table = new Hashtable();

    public void put(Object key, Object value) {
        this.table.put(key, value);
    }

    public Object get(Object key) {
        return this.table.get(key);
    }

    public Object remove(Object key) {
        return this.table.remove(key);
    }

    public boolean containsKey(Object key) {
        return this.table.containsKey(key);
    }

    public Object[] keys() {
        // The array is sized when keys() is called, so keys added afterwards are not in it.
        Object[] keys = new Object[this.table.size()];
        int i = 0;
        for (Enumeration e = this.table.keys(); e.hasMoreElements(); ) {
            keys[i++] = e.nextElement();
        }
        return keys;
    }
}
