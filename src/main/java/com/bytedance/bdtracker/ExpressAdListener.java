/*
 * Reacts to express-ad interaction events by logging each one. When rendering succeeds, it also
 * places the rendered ad view into the container given at construction. Click, show and
 * render-failure events only log, so a failed render leaves the container's earlier content in
 * place.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.jetbrains.annotations.NotNull;

public class ExpressAdListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    @NotNull
    private ViewGroup container;
    public ExpressAdListener(@NotNull ViewGroup fl_banner) {
        Intrinsics.checkParameterIsNotNull(fl_banner, "fl_banner");
        this.container = fl_banner;
    }

    @Override
    public void onAdClicked(@NotNull View view, int type) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Log.e("ExpressView","广告被点击");
    }

    @Override
    public void onAdShow(@NotNull View view, int type) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Log.e("ExpressView","广告展示");
    }

    @Override
    public void onRenderFail(@NotNull View view, @NotNull String msg, int code) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Log.e("ExpressView","广告渲染失败");
    }

    @Override
    public void onRenderSuccess(@NotNull View view, float width, float height) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Log.e("ExpressView","广告渲染成功");
        // Clearing first keeps one ad in the container when a later render replaces an earlier
        // one, instead of stacking views.
        container.removeAllViews();
        container.addView(view);
    }
}
