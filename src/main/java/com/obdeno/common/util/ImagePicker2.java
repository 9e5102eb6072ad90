/*
 * Watches the media store for new images after start() and reports likely screenshots to a
 * listener. A ContentObserver on the main looper fires on each change, and the newest image row by
 * DATE_ADDED is then read. That image is passed on when it was added less than 10 seconds ago, its
 * lowercased path contains "screenshot", and it differs from the last path reported. stop()
 * unregisters the observer. Calling start or stop when already in that state does nothing.
 */
package com.obdeno.common.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 截屏监听：start 后监听媒体库新增图片，10 秒内加入且路径含 "screenshot" 的图片交给监听者；stop 停止。
 */
public class ImagePicker2 {
    /**
     * Column order matters: checkLatestImage reads index 0 as the file path and index 1 as the
     * added time in seconds.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
    private final Activity activity;
    private ImagePickListener listener;
    private ContentObserver observer;
    /**
     * Last path passed to the listener. Without it, several change callbacks for the same image
     * would report it more than once.
     */
    private String lastPath;

    public interface ImagePickListener {
        void onImagePicked(String path);
    }

    private ImagePicker2(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker2 create(Activity activity) {
        return new ImagePicker2(activity);
    }

    public void setListener(ImagePickListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Keeps a second start from registering another observer.
        if (observer != null) return;
        // The handler on the main looper makes onChange, and therefore the listener, run on the UI
        // thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatestImage();
            }
        };
        // true means notifyForDescendants, so changes to individual image Uris below the
        // collection also fire.
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stop() {
        if (observer == null) return;
        activity.getContentResolver().unregisterContentObserver(observer);
        observer = null;
    }

    private void checkLatestImage() {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) return;
            String path = cursor.getString(0);
            long addedSeconds = cursor.getLong(1);
            // DATE_ADDED is in seconds, so the current millis are divided by 1000. For example,
            // added at 1000 with now at 1009.5 s gives 1009 - 1000 = 9 < 10, so the image is
            // recent.
            boolean recent = System.currentTimeMillis() / 1000 - addedSeconds < 10;
            if (recent && path != null && path.toLowerCase().contains("screenshot") && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) listener.onImagePicked(path);
            }
        } catch (SecurityException e) {
            Logger.e(e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
