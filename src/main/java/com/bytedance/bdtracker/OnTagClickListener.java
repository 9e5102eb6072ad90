package com.bytedance.bdtracker;

import android.view.View;

/**
 * Click on one tag of a TagAdapter; position is the tag's index in the adapter.
 */
public interface OnTagClickListener {
    void onTagClick(View view, int position);
}
