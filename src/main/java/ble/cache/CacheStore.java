/*
 * Holds the BLE layer's shared cache: an LRU map sized once, at construction, from the connection
 * manager's maximum connection count, plus an unbounded string-keyed map for extra data.
 */
package ble.cache;

import com.clj.fastble.utils.BleLruHashMap;

import java.util.HashMap;

/**
 * BLE通讯缓存存储
 * 内部持有两个数据结构：
 * - lruCache（{@link BleLruHashMap}）：LRU Hash Map，容量取自连接管理器。
 * - hashMap（{@link HashMap}<String, Object>）：附加数据存储。
 */
public class CacheStore {
    public final BleLruHashMap lruCache;
    public final HashMap<String, Object> hashMap;

    public CacheStore() {
        lruCache = new BleLruHashMap<>(ble.BleConnectionManager.getInstance()
                .getMaxConnectCount());
        hashMap = new HashMap<>();
    }

}
