/*
 * Adds layout_speak_item as a child in every constructor, after storing the context the inflation
 * uses.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutSpeakItem extends LinearLayout {
    
    /**
     * Public and also exposed by a getter that throws UninitializedPropertyAccessException when it
     * is null; every constructor sets it before anything reads it.
     */
    @NotNull
    public Context mContext;
    
    @NotNull

    public final Context getMContext() {
        Context context = this.mContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }
        return context;
    }

    public final void setMContext(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.mContext = context;
    }
    
    
    public LayoutSpeakItem(@NotNull Context context) {
        super(context);
        this.mContext = context;
        // The context must be stored before inflateLayout, which reads this field and throws if it
        // is still null.
        inflateLayout();
    }

    public LayoutSpeakItem(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inflateLayout();
    }
    public LayoutSpeakItem(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflateLayout();
    }
    
    private final void inflateLayout() {
        Context context = this.mContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }
        // With a null parent, the inflated root's layout_ attributes are not applied, and addView
        // gives the child default LinearLayout parameters instead.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_speak_item, null));
    }
}
