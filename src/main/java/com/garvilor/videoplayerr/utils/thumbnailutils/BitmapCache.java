/*
 * A process-wide singleton around an LruCache whose budget and entry sizes are both counted in
 * kilobytes, so eviction starts once the cached thumbnails pass the limit.
 */
package com.garvilor.videoplayerr.utils.thumbnailutils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails kept in memory, keyed by video path, up to an eighth of the heap.
 */
public class BitmapCache {

    private static BitmapCache instance;
    private final LruCache<String, Bitmap> mMemoryCache;

    private BitmapCache() {
        // maxMemory is in bytes, so /1024 gives KB and /8 the share: a 256 MB heap gives 32768 KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Must use the same unit as cacheSize, kilobytes.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized, so two threads cannot both create an instance.
     */
    public static synchronized BitmapCache GetInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap GetBitmapFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }

    public void AddBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Keeps the first bitmap stored for a key; any later one for the same path is dropped.
        if (GetBitmapFromMemoryCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }
}
