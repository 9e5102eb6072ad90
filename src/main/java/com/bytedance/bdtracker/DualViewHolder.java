/*
 * Lets a holder hand out two views, a first and a second.
 */
package com.bytedance.bdtracker;

import android.view.View;

public interface DualViewHolder {
    View getFirstView();
    View getSecondView();
}
