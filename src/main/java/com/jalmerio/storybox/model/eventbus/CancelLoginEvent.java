/*
 * Empty marker type with no fields; its type alone carries meaning.
 */
package com.jalmerio.storybox.model.eventbus;

public final class CancelLoginEvent {
}
