/*
 * Empty event class carrying no data; only its type distinguishes it.
 */
package com.jalmerio.storybox.base.model.eventbus;

public final class WifiPlayStatusChangeEvent {
}
