/*
 * Adds key and emptiness checks to a size-bounded LruCache; containsKey goes through get, so it
 * also marks the entry as recently used.
 */
package com.melrator.violeta.app.utils;

import android.support.v4.util.LruCache;

public class MapLRUCache<K, V> extends LruCache<K, V> {

    public MapLRUCache(final int pCapacity) {
        super(pCapacity);
    }

    public boolean containsKey(K key) {
        return get(key) != null;
    }

    public boolean isEmpty() {
        return size() == 0;
    }
}
