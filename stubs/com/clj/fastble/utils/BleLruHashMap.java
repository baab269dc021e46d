// Stand-in for FastBle's BleLruHashMap (FastBle is not served): a map in access order that drops
// its least recently used entry once it holds more than its capacity.
package com.clj.fastble.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class BleLruHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public BleLruHashMap(int saveSize) {
        super((int) Math.ceil(saveSize / 0.75) + 1, 0.75f, true);
        this.maxSize = saveSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
