/*
 * Empty BoxAdapter.AdapterListener implementation that BoxFragment attaches to its adapter; it
 * overrides nothing.
 */
package com.bytedance.bdtracker

import com.jalmerio.storybox.view.adapter.BoxAdapter

internal class EmptyBoxListener : BoxAdapter.AdapterListener
