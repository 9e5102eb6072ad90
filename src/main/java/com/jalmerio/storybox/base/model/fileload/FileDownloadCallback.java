/*
 * No-op download callback; subclasses override just the stages they need.
 */
package com.jalmerio.storybox.base.model.fileload;

public class FileDownloadCallback {

    public void onStart() {

    }

    public void onProgress(final int progress, final long speed) {

    }

    public void onDone() {

    }

    public void onFailure() {

    }
}
