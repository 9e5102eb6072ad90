/*
 * Measures and clears the app's image cache off the main thread, and reports the results through
 * the view and EventBus. calculateCacheSize does not start a new CacheSizeThread while the
 * previous one is still alive. That thread sums a directory under the app cache dir and posts the
 * size as a sticky CacheSizeEvent. clearCache runs its steps on a new thread: it pauses one
 * second, deletes an image directory, and posts a "0Kb" event to the main looper through
 * ClearCacheRunnable. It then clears the image pipeline memory caches and web storage, and hides
 * the loading view in a finally block.
 */
package com.bytedance.bdtracker;

import de.greenrobot.event.EventBus;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import kotlin.jvm.internal.Intrinsics;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebStorage;

import com.obdeno.common.util.FileSizeUtil;
import com.obdeno.common.util.FileUtil;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.eventbus.CacheSizeEvent;
import com.jalmerio.storybox.view.activity.ActivityView;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class CachePresenter {

    @NotNull
    private final RestApi api;
    /**
     * Holds the last size thread started. It is null until the first calculateCacheSize call and
     * is kept afterwards so a later call can check whether it is still running.
     */
    private CacheSizeThread cacheSizeThread;
    @NotNull
    private ActivityView view;

    public CachePresenter(@NotNull ActivityView setView) {
        Intrinsics.checkParameterIsNotNull(setView, "setView");
        view = setView;
        api = (RestApi) new RestBuilder<>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    @NotNull
    public final ActivityView getView() {
        return view;
    }

    public final void calculateCacheSize() {
        // A live thread means a result is still pending, so the call only shows the message again
        // and returns instead of starting a second measurement.
        if (cacheSizeThread != null) {
            Thread cacheSizeThread_1 = cacheSizeThread;
            if (cacheSizeThread_1 == null) {
                Intrinsics.throwNpe();
            }
            if (cacheSizeThread_1.isAlive()) {
                view.showError("计算中");
                return;
            }
        }
        // 计算中 is shown until the measured size comes later by CacheSizeEvent.
        view.showError("计算中");
        // A finished or absent thread is replaced with a new object, because a Java Thread can be
        // started only once.
        cacheSizeThread = new CacheSizeThread();
        Thread cacheSizeThread_2 = cacheSizeThread;
        if (cacheSizeThread_2 == null) {
            Intrinsics.throwNpe();
        }
        cacheSizeThread_2.start();
    }

    /**
     * 清理缓存
     */
    public final void clearCache() {
        getView().showLoading();
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The pause comes after showLoading and before any deletion. SystemClock.sleep
                    // ignores interrupts, so the loading view stays up for at least one second.
                    SystemClock.sleep(1000L);
                    StringBuilder stringBuilder = new StringBuilder();
                    App app = App.getInstance();
                    if (app == null) {
                        Intrinsics.throwNpe();
                    }
                    File file = app.getCacheDir();
                    Intrinsics.checkExpressionValueIsNotNull(file, "App.getInstance()!!.cacheDir");
                    // No separator is inserted between the cache dir path and IMG_CACHE_PATH; the
                    // two strings are joined exactly as they are.
                    FileUtil.deleteDir(stringBuilder.append(file.getAbsolutePath()).append(AppConfig.CacheConfig.INSTANCE.getIMG_CACHE_PATH()).toString());
                    // The zero size is posted right after the directory delete, before the memory
                    // caches and web storage are cleared. A failure in those later steps does not
                    // take the posted event back.
                    new Handler(Looper.getMainLooper()).post(ClearCacheRunnable.INSTANCE);
                    ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(imagePipelineFactory, "ImagePipelineFactory.getInstance()");
                    imagePipelineFactory.getImagePipeline().clearMemoryCaches();
                    WebStorage.getInstance().deleteAllData();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reached whether or not every step above completes.
                    try {
                        getView().hideLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        thread.start();

    }

    public final class CacheSizeThread extends Thread {

        @Override
        public void run() {
            super.run();

            try {
                StringBuilder stringBuilder = new StringBuilder();
                App app = App.getInstance();
                if (app == null) {
                    Intrinsics.throwNpe();
                }
                // Joins the cache dir path and IMG_CACHE_BASE with no separator added. The size is
                // kept as the string FileSizeUtil returns.
                String cacheSize = FileSizeUtil.getDirSize(stringBuilder.append(app.getCacheDir().toString()).append(AppConfig.CacheConfig.INSTANCE.getIMG_CACHE_BASE()).toString());
                // A sticky post keeps the latest event, so a subscriber that registers after the
                // thread finishes still receives this size.
                EventBus.getDefault().postSticky(new CacheSizeEvent(cacheSize));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
