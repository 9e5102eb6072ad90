/*
 * A LinearLayout row for sign information whose constructors only store the context. Its
 * onFinishInflate adds nothing to the parent's work.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.model.data.SignInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Item view for a SignInfo. setData only passes its argument to Intrinsics.checkParameterIsNotNull and sets no child views.
 */
public final class ItemSign extends LinearLayout {
    /**
     * The same object handed to the parent constructor; every constructor assigns it.
     */
    private Context context;

    public ItemSign(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    public ItemSign(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ItemSign(@NotNull Context context, @Nullable AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public final void setData(@NotNull SignInfo beanInfo) {
        Intrinsics.checkParameterIsNotNull(beanInfo, "beanInfo");

    }

}
