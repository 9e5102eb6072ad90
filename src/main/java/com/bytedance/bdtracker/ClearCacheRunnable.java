/*
 * Posts a CacheSizeEvent of "0Kb" on the default EventBus; CachePresenter posts the shared
 * INSTANCE to the main looper after deleting the cache directory.
 */
package com.bytedance.bdtracker;

import de.greenrobot.event.EventBus;
import com.jalmerio.storybox.model.eventbus.CacheSizeEvent;

final class ClearCacheRunnable implements Runnable {
    public static final ClearCacheRunnable INSTANCE = new ClearCacheRunnable();

    ClearCacheRunnable() {
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new CacheSizeEvent("0Kb"));
    }
}
