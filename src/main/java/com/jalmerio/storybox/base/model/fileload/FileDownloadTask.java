/*
 * Downloads one URL into a target file on a background thread with OkHttp and reports each stage
 * to an optional callback. The constructor prepares the directory and deletes any old file;
 * onPreExecute records the start time and signals start; doInBackground streams the body to disk
 * through saveFile, publishing byte counts per chunk; onProgressUpdate turns these into percent
 * and speed on the UI thread; onPostExecute reports done or failure. Success means the written
 * file length equals the Content-Length the server announced.
 */
package com.jalmerio.storybox.base.model.fileload;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloadTask extends AsyncTask<Void, Long, Boolean> {

    private String url;
    private OkHttpClient okHttpClient;
    private FileDownloadCallback callback;
    private File target;
    private long previousTime;

    /**
     * Removes any previous file at the target so a stale copy does not remain; a target with no
     * parent makes getParentFile null, and that exception is only printed.
     */
    public FileDownloadTask(String url, File target, FileDownloadCallback callback) {
        this.url = url;
        okHttpClient = new OkHttpClient();
        this.callback = callback;
        this.target = target;
        try {
            target.getParentFile().mkdirs();
            if (target.exists()) {
                target.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Start time for the average speed computed in onProgressUpdate.
        previousTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {

            Response response = okHttpClient.newCall(request).execute();
            // A non-success HTTP status closes the response and fails without touching the target
            // file.
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            // contentLength is -1 when the server sends no length; that never equals a file
            // length, so such downloads report failure even if complete.
            long totalLen = response.body().contentLength();
            saveFile(response);
            long downloadLen = target.length();

            if (totalLen == downloadLen) {
                result = true;
            }
        } catch (Exception e) {
            // Network or file errors are printed and leave result false, so onPostExecute reports
            // failure.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        // Expects values as [bytesSoFar, totalBytes], the order in which saveFile publishes them.
        if (callback != null && values != null && values.length >= 2) {
            long downloadLen = values[0];
            // Percent of total, e.g. 512 of 2048 bytes gives 100*512/2048 = 25.
            int progress = (int) ((100f * downloadLen) / values[1]);

            // Elapsed whole seconds since onPreExecute; under one second rounds to 0 and is bumped
            // to 1 to avoid dividing by zero, e.g. 3000 bytes after 1.8 s gives 3000/1 = 3000
            // bytes per second.
            long deltaTime = (System.currentTimeMillis() - previousTime) / 1000;
            if (deltaTime == 0) deltaTime++;
            long speed = downloadLen / deltaTime;
            callback.onProgress(progress, speed);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // doInBackground returns only a primitive true or false, so this value is never null when
        // unboxed.
        if (aBoolean) {
            if (callback != null) {
                callback.onDone();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }

    }

    /**
     * Runs on the background thread: streams the body to target in 2048-byte reads, publishes
     * [sum, total] after each chunk only when a callback exists, and returns the absolute path,
     * which doInBackground ignores.
     */
    public String saveFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();
            long sum = 0;

            //保存到本地
            target.getParentFile().mkdirs();
            // Opening the stream creates the target or truncates it.
            fos = new FileOutputStream(target);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                if (callback != null) {
                    publishProgress(sum, total);
                }
            }
            fos.flush();
            return target.getAbsolutePath();
        } finally {
            // Close failures are swallowed so they cannot hide the result or an earlier exception.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }

        }

    }

}
