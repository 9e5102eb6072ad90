package com.bytedance.bdtracker;

import android.graphics.Path;

/**
 * A Content that also exposes its shape as an android.graphics.Path.
 */
interface PathProvider extends Content {
    Path getPath();
}
