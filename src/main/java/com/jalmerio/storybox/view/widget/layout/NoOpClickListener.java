/*
 * A click listener whose onClick does nothing, shared through the single INSTANCE.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
    }

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
    }
}
