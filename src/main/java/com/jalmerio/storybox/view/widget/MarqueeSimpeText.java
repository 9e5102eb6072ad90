/*
 * A TextView that always reports itself as focused and ignores focus changes, so its marquee keeps
 * scrolling whether or not it really holds focus.
 */
package com.jalmerio.storybox.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeSimpeText extends AppCompatTextView{
    public MarqueeSimpeText(Context context) {
        super(context);
    }

    public MarqueeSimpeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeSimpeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Makes the text a single line that scrolls without end.
     */
    public void startMarquee() {
        setSingleLine();
        setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /**
     * TextView runs a marquee only for a focused or selected view. Always answering true keeps the
     * scroll going while another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Skipping super keeps a real loss of focus from stopping the scroll.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

    }
}
