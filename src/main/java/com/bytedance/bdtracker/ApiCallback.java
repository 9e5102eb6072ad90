package com.bytedance.bdtracker;

/**
 * Callback of one RestApi call, typed by the reply T it is parsed into. ApiRequest calls start and
 * stop around the request, cache with a stored reply, success with the fresh one, error (and
 * errWithJson for a server error code) with a code and a message, onProgress while uploading.
 * All run on the main thread except onProgress; every hook does nothing until overridden.
 */
public abstract class ApiCallback<T> {
    public void start() {
    }

    public void stop() {
    }

    public void success(T t) {
    }

    public void cache(T t) {
    }

    public void error(String code, String msg) {
    }

    public void errWithJson(String code, String msg) {
    }

    public void onProgress(int percent, long speed, boolean done) {
    }
}
