/*
 * A Lottie animation content element that can also provide its outline as an Android Path.
 */
package com.bytedance.bdtracker;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

interface PathProvider extends Content {
    Path getPath();
}
