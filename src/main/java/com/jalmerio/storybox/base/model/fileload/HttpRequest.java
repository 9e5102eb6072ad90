/*
 * Starts a FileDownloadTask for a URL and target; when the URL is empty or the target is null it
 * returns at once, and the callback gets no call at all.
 */
package com.jalmerio.storybox.base.model.fileload;

import android.os.AsyncTask;

import com.obdeno.common.util.StringUtils;

import java.io.File;

public class HttpRequest {

    public static void download(String url, File target, FileDownloadCallback callback) {
        if (StringUtils.isEmpty(url) || target == null) {
            return;
        }
        FileDownloadTask fileDownloadTask = new FileDownloadTask(url, target, callback);
        try {
            // The thread pool executor lets several downloads run in parallel instead of queueing
            // on AsyncTask's default serial executor; a start failure is only printed.
            fileDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
