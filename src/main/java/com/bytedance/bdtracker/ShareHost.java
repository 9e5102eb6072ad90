/*
 * Marker interface that adds no members to the Lottie Content interface.
 */
package com.bytedance.bdtracker;

import com.airbnb.lottie.animation.content.Content;

public interface ShareHost extends Content {
}
