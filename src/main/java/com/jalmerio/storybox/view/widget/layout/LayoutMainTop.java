/*
 * Top bar that, after inflation, wires a message icon to open MsgActivity and a search icon to
 * open StorySearchActivity, and shows a badge driven by RedPointControlManager. indexTab is the
 * shared state: setTopTitle may set it, and onSearchClick passes it on to the search screen. All
 * child views are reached through findCachedViewById, so setTopTitle and refreshRedPoint need the
 * inflated children to exist before they are called.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerio.storybox.R;
import com.umeng.analytics.MobclickAgent;
import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.widget.BadgeView;
import com.jalmerio.storybox.base.model.RedPointControlManager;
import com.jalmerio.storybox.model.UMPoint;
import com.jalmerio.storybox.view.activity.MsgActivity;
import com.jalmerio.storybox.view.activity.StorySearchActivity;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutMainTop extends LinearLayout {
    
    @NotNull
    private Context mContent;
    
    /**
     * Tab index handed to the search screen; it stays -1 until setTopTitle gets the one title it
     * recognises or setIndexTab is called.
     */
    private int indexTab = -1;
    
    
    public LayoutMainTop(@NotNull Context context) {
        super(context);
        this.mContent = context;
    }
    
    public LayoutMainTop(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContent = context;
    }
    
    public LayoutMainTop(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContent = context;
    }
    
    
    public final int getIndexTab() {
        return this.indexTab;
    }
    
    public final void setIndexTab(int i) {
        this.indexTab = i;
    }
    
    
    @NotNull
    public final Context getMContent$app__defaultRelease() {
        return this.mContent;
    }
    
    public final void setMContent$app__defaultRelease(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.mContent = context;
    }
    
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listeners are attached here and not in the constructors because the child icons exist
        // only once the XML children are inflated.
        initClickListeners();
    }
    
    private final void initClickListeners() {
        LayoutMainTop layoutMainTop = this;
        // If the layout lacks iv_msg or iv_search, throwNpe raises a NullPointerException and
        // inflation fails.
        ImageView iv_msg = (ImageView) layoutMainTop.findCachedViewById(R.id.iv_msg);
        if (iv_msg == null) {
            Intrinsics.throwNpe();
        }
        iv_msg.setOnClickListener((OnClickListener) new OnClickListener() {
            @Override
            public final void onClick(View it) {
                MsgActivity.Companion.start(getMContent$app__defaultRelease());
            }
        });
        ImageView iv_search = (ImageView) layoutMainTop.findCachedViewById(R.id.iv_search);
        if (iv_search == null) {
            Intrinsics.throwNpe();
        }
        iv_search.setOnClickListener((OnClickListener) new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The clicked view is checked non-null and forwarded, so a tap and a direct
                // onSearchClick call take the same path.
                Intrinsics.checkExpressionValueIsNotNull((Object) it, "v");
                onSearchClick(it);
            }
        });
    }
    
    /**
     * Opens search with an empty query and the current indexTab, after passing the Index_Search
     * point value to MobclickAgent.onEvent.
     */
    public final void onSearchClick(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The analytics event is sent before the search screen is started, so it is recorded even
        // if the start call throws.
        MobclickAgent.onEvent(this.mContent, UMPoint.Index_Search.value());
        StorySearchActivity.Companion.start(this.mContent, "", this.indexTab);
    }
    
    public final void setTopTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView tv_top_title = (TextView) findCachedViewById(R.id.tv_top_title);
        Intrinsics.checkExpressionValueIsNotNull((Object) tv_top_title, "tv_top_title");
        tv_top_title.setText((CharSequence) title);
        // Only this exact title sets indexTab to 0; any other title leaves the previous value in
        // place, so a title change never resets it to -1.
        if (title.equals("故事")) {
            this.indexTab = 0;
        } else {
            int i = this.indexTab;
        }
    }
    
    public final void refreshRedPoint() {
        // With red info on, the badge gets the total count, or hide() is called when the total is
        // zero or below, and visibility is then set to VISIBLE (0) in both cases; with it off, the
        // badge is made INVISIBLE (4) and keeps its layout space.
        if (RedPointControlManager.Companion.getInstance().getEventsRedInfo()) {
            RedPointControlManager.Companion.getInstance().getTotalNum();
            if (RedPointControlManager.Companion.getInstance().getTotalNum() > 0) {
                ((BadgeView) findCachedViewById(R.id.bv_top_red_oval)).setBadgeCount(RedPointControlManager.Companion.getInstance().getTotalNum());
            } else {
                ((BadgeView) findCachedViewById(R.id.bv_top_red_oval)).hide();
            }
            BadgeView bv_top_red_oval = (BadgeView) findCachedViewById(R.id.bv_top_red_oval);
            Intrinsics.checkExpressionValueIsNotNull((Object) bv_top_red_oval, "bv_top_red_oval");
            bv_top_red_oval.setVisibility(0);
        } else {
            BadgeView bv_top_red_oval = (BadgeView) findCachedViewById(R.id.bv_top_red_oval);
            Intrinsics.checkExpressionValueIsNotNull((Object) bv_top_red_oval, "bv_top_red_oval");
            bv_top_red_oval.setVisibility(4);
        }
    }
    
    private HashMap viewCache;
    
    /**
     * Looks up each id once and keeps the result in viewCache, which is created on first use; a
     * missing id stores null, which reads back as a miss, so findViewById runs again on each later
     * call for it.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        Integer valueOf = Integer.valueOf(i);
        View view = (View) this.viewCache.get(valueOf);
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(valueOf, findViewById);
            return findViewById;
        }
        return view;
    }
}
