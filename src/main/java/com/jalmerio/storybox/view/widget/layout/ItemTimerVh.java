/*
 * A timer option row that shows a TimerItem's name and draws the row as selected or not. setData
 * writes the name and sets the container's pressed state from isSelected. It then colors both text
 * views with either the accent or the grey color. Child views come from findCachedView, which
 * remembers the findViewById result for each id.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerio.storybox.R;
import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.model.audio.TimerItem;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemTimerVh extends LinearLayout {
    private Context context;
    /**
     * Raw map from boxed view id to View, created on the first lookup.
     */
    private HashMap viewCache;

    public ItemTimerVh(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    public ItemTimerVh(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ItemTimerVh(@NotNull Context context, @Nullable AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public final void setData(@NotNull TimerItem timerItem) {
        Intrinsics.checkParameterIsNotNull(timerItem, "timerItem");
        ((TextView) findCachedView(R.id.tv_time_name)).setText(timerItem.getName());
        // Both branches set the pressed state and both text colors, so binding another item to the
        // same row fully replaces the previous look.
        if (timerItem.isSelected()) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.ll_item_timer);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "ll_item_timer");
            linearLayout.setPressed(true);
            ((TextView) findCachedView(R.id.tv_time_name)).setTextColor(Color.parseColor("#FFB600"));
            ((TextView) findCachedView(R.id.tv_time_mpt)).setTextColor(Color.parseColor("#FFB600"));
        } else {
            LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.ll_item_timer);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "ll_item_timer");
            linearLayout.setPressed(false);
            ((TextView) findCachedView(R.id.tv_time_name)).setTextColor(Color.parseColor("#666666"));

            ((TextView) findCachedView(R.id.tv_time_mpt)).setTextColor(Color.parseColor("#666666"));

        }
    }
    /**
     * Looks up the id in the map and, on a miss, calls findViewById and stores the result; a
     * stored null reads as a miss, so a missing id is searched again on every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        // The int id is boxed to Integer for both get and put, so keys match by value.
        View v = (View)viewCache.get(id);
        if(v ==null) {
            v = findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }
}
