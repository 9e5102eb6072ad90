package com.jalmerio.storybox;

import com.jalmerio.storybox.base.view.App;

import java.io.File;

/**
 * The app's own App with the one thing that a device gives every application and Robolectric
 * leaves out: the native library folder, which Fresco's SoLoader reads at start.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        super.onCreate();
    }
}
