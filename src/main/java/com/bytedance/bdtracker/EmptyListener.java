/*
 * Implements Fresco's ImageCacheStatsTracker with empty bodies, so it keeps no counts and holds no
 * state. It can be passed wherever an image pipeline configuration requires a stats tracker.
 */
package com.bytedance.bdtracker;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker;

/**
 * Every callback is a no-op, for places that need an ImageCacheStatsTracker but should react to nothing.
 */
public class EmptyListener implements ImageCacheStatsTracker {
    /**
     * Bitmap cache puts, hits and misses are all dropped without being counted.
     */
    @Override
    public void onBitmapCachePut() {

    }

    @Override
    public void onBitmapCacheHit(CacheKey producerRequest) {

    }

    /**
     * Ignores the cache passed in and keeps no reference to it.
     */
    @Override
    public void registerBitmapMemoryCache(CountingMemoryCache<?, ?> producerContext) {

    }

    @Override
    public void onBitmapCacheMiss() {

    }

    @Override
    public void onMemoryCacheHit(CacheKey producerRequest) {

    }

    @Override
    public void registerEncodedMemoryCache(CountingMemoryCache<?, ?> producerContext) {

    }

    @Override
    public void onMemoryCachePut() {

    }

    @Override
    public void onStagingAreaHit(CacheKey producerRequest) {

    }

    @Override
    public void onMemoryCacheMiss() {

    }

    /**
     * Disk cache hits, misses and read failures likewise leave no trace.
     */
    @Override
    public void onDiskCacheHit(CacheKey producerRequest) {

    }

    @Override
    public void onStagingAreaMiss() {

    }

    @Override
    public void onDiskCacheMiss() {

    }

    @Override
    public void onDiskCacheGetFail() {

    }
}
