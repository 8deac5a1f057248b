package com.pubmatic.sdk.common.WSEW;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for storing data for caching purpose.
 * Cache service stores data for client specified caching name.
 */
public class CacheService {

    @Nullable
    private static CacheService instance;

    @NonNull
    private final Map<String, Map<String, ?>> caches;

    private CacheService() {
        // Each named cache is wrapped with Collections.synchronizedMap, so single get and put
        // calls are thread-safe, but iterating over a cache still needs a lock on that map.
        caches = Collections.synchronizedMap(new HashMap<String, Map<String, ?>>());
    }

    /**
     * Singleton instance is exposed. If the instance is not initialized then a new one is returned,
     * else existing one.
     *
     * @return {@link CacheService} Single instance of CacheService is returned.
     */
    @NonNull
    public static synchronized CacheService getInstance() {
        // Creation happens under the class lock, so concurrent first callers all receive the same
        // instance.
        if (instance == null) {
            instance = new CacheService();
        }
        return instance;
    }

    /**
     * This method is used to store and retrieve cache for specified cache name. If there is no
     * valid data for provided key a new cache is created and returned.
     *
     * @param cacheName Name of the cache to be queried.
     * @param <T>       Generic type of a value to be cached.
     * @return Map for the specified cache.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <T> Map<String, T> getCache(@NonNull String cacheName) {
        Map<String, T> cache = null;
        try {
            // Because of type erasure this cast is unchecked. If two callers use one name with
            // different T, the mismatch shows up only when an element is read, not here.
            cache = (Map<String, T>) caches.get(cacheName);
        } catch (Exception e) {
            POBLog.error("POBCacheService", "Couldn't find cache for - %s", cacheName);
        }
        // An absent name creates an empty cache and registers it, so this method never returns
        // null.
        if (cache == null) {
            cache = Collections.synchronizedMap(new HashMap<String, T>());
            caches.put(cacheName, cache);
        }
        return cache;
    }
}
