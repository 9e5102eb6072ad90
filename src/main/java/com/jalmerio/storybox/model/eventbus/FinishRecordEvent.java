/*
 * Marker type with no fields; posting it is the entire signal.
 */
package com.jalmerio.storybox.model.eventbus;

public final class FinishRecordEvent {
}
