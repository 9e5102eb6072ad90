/*
 * Marker type with no fields; posting an instance is the whole signal.
 */
package com.jalmerio.storybox.model.eventbus;

public final class BitmapCompressEvent {
}
