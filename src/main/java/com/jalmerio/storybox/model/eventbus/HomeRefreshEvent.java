/*
 * Marker type with no fields, posted by StoryPlayDBHelper after it deletes history.
 */
package com.jalmerio.storybox.model.eventbus;

public final class HomeRefreshEvent {
}
