/*
 * Shared click listener whose onClick does nothing; assigning it still makes a view clickable.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();
    
    @Override
    public final void onClick(View it) {
    }
    
}
