/*
 * Search result row for a story: setData fills the title, duration, play count and cover from an
 * ItemStoryData, and bindStoryView writes the same four views from plain strings. Both go through
 * findCachedViewById, so every child they name must exist in the inflated layout. After inflation,
 * the view with id layout_search_story_vh gets the shared no-op click listener.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerio.storybox.R;
import kotlin.jvm.internal.Intrinsics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.model.data.ItemStoryData;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.util.AppUtil;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutSearchStoryVh extends LinearLayout {
    
    @NotNull
    private Context mContext;
    
    @NotNull
    public final Context getMContent$app__defaultRelease() {
        return this.mContext;
    }
    
    public final void setMContent$app__defaultRelease(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.mContext = context;
    }
    
    
    public LayoutSearchStoryVh(@NotNull Context context) {
        super(context);
        this.mContext = context;
    }
    
    public LayoutSearchStoryVh(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }
    
    public LayoutSearchStoryVh(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }
    
    @Override
    protected void onFinishInflate() {
        // The view found under R.id.layout_search_story_vh must be an instance of this class or
        // the cast fails; giving it EmptyClickListener makes it clickable, so taps on it are
        // consumed with no action.
        super.onFinishInflate();
        ((LayoutSearchStoryVh) findCachedViewById(R.id.layout_search_story_vh)).setOnClickListener(EmptyClickListener.INSTANCE);
    }
    
    public final void setData(@NotNull ItemStoryData storyResultData) {
        Intrinsics.checkParameterIsNotNull(storyResultData, "storyResultData");
        Story story = storyResultData.getStory();
        // When story is null nothing is written, and the views keep whatever they showed last.
        if (story != null) {
            String coverTitleStr = story.getCollect_title();
            // The collect title and the search content go through AppUtil.formatColorSearchStr
            // with the color string #ff8900, and Html.fromHtml parses the result, so any markup it
            // holds becomes styling in the title.
            Spanned title = Html.fromHtml(AppUtil.formatColorSearchStr("#ff8900", coverTitleStr, storyResultData.getSearchContent()));
            TextView vhSearchStoryTitleTv = (TextView) findCachedViewById(R.id.vhSearchStoryTitleTv);
            Intrinsics.checkExpressionValueIsNotNull((Object) vhSearchStoryTitleTv, "vhSearchStoryTitleTv");
            vhSearchStoryTitleTv.setText((CharSequence) title);
            TextView tv_story_time = (TextView) findCachedViewById(R.id.tv_story_time);
            Intrinsics.checkExpressionValueIsNotNull((Object) tv_story_time, "tv_story_time");
            tv_story_time.setText((CharSequence) story.getVoice_len());
            TextView tv_story_play_count = (TextView) findCachedViewById(R.id.tv_story_play_count);
            Intrinsics.checkExpressionValueIsNotNull((Object) tv_story_play_count, "tv_story_play_count");
            // The play count is formatted by StringUtils2.formatCount, while the duration above is
            // shown exactly as getVoice_len returns it.
            tv_story_play_count.setText(StringUtils2.formatCount(story.getPlay_count()));
            ((SimpleDraweeView) findCachedViewById(R.id.vhSearchStoryFPV)).setImageURI(story.getCollectimg());
        }
    }
    
    /**
     * Unlike setData, the title is set as plain text, with no HTML parsing or search highlight,
     * and playCount is shown as passed; each argument is checked non-null first.
     */
    public final void bindStoryView(@NotNull String cover, @NotNull String title, @NotNull String timeLen, @NotNull String playCount) {
        Intrinsics.checkParameterIsNotNull(cover, "cover");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(timeLen, "timeLen");
        Intrinsics.checkParameterIsNotNull(playCount, "playCount");
        TextView vhSearchStoryTitleTv = (TextView) findCachedViewById(R.id.vhSearchStoryTitleTv);
        Intrinsics.checkExpressionValueIsNotNull((Object) vhSearchStoryTitleTv, "vhSearchStoryTitleTv");
        vhSearchStoryTitleTv.setText((CharSequence) title);
        TextView tv_story_time = (TextView) findCachedViewById(R.id.tv_story_time);
        Intrinsics.checkExpressionValueIsNotNull((Object) tv_story_time, "tv_story_time");
        tv_story_time.setText((CharSequence) timeLen);
        TextView tv_story_play_count = (TextView) findCachedViewById(R.id.tv_story_play_count);
        Intrinsics.checkExpressionValueIsNotNull((Object) tv_story_play_count, "tv_story_play_count");
        tv_story_play_count.setText((CharSequence) playCount);
        ((SimpleDraweeView) findCachedViewById(R.id.vhSearchStoryFPV)).setImageURI(cover);
    }
    
    private HashMap viewCache;
    
    /**
     * Each id is found once and kept in viewCache, which is made on first use; a null result is
     * stored but looks like a miss, so the search repeats.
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
