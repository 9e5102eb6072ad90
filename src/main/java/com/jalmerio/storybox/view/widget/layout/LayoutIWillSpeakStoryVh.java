/*
 * A card for a recordable story that shows the title, how many people have told it, the word count
 * and a cover image. bindRecord fills it from a VoiceRecData and highlights the search term in the
 * title; bindStory fills it from plain values. Both store the story id in artId, which the speak
 * button reads on click to open StoryRecordDetailActivity. Child views come from findCachedView,
 * and the click listeners are attached once, after inflation.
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
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.view.activity.StoryRecordDetailActivity;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutIWillSpeakStoryVh extends LinearLayout {
    /**
     * Set by every constructor and replaceable through its setter; the click handler uses the
     * application context, not this one.
     */
    @NotNull
    private Context mContent;
    private HashMap viewCache;

    @NotNull
    public final Context getMContent$app__defaultRelease() {
        return mContent;
    }

    public final void setMContent$app__defaultRelease(@NotNull Context hostContext) {
        Intrinsics.checkParameterIsNotNull(hostContext, "<set-?>");
        mContent = hostContext;
    }

    /**
     * Id of the bound story, 0 until bindRecord or bindStory runs; it is read only at click time,
     * so a click uses the latest binding.
     */
    private int artId;

    public final int getArtId() {
        return artId;
    }

    public final void setArtId(int artId) {
        this.artId = artId;
    }

    public LayoutIWillSpeakStoryVh(@NotNull Context context) {
        super(context);
        mContent = context;
    }

    public LayoutIWillSpeakStoryVh(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
    }

    public LayoutIWillSpeakStoryVh(@NotNull Context context, @Nullable AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        mContent = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bindClickListeners();
    }

    private void bindClickListeners() {
        ((TextView) findCachedView(R.id.letMeSpeak)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                StoryRecordDetailActivity.Companion companion = StoryRecordDetailActivity.Companion;
                App app = App.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(app, "App.getInstance()");
                Context baseContext = app.getBaseContext();
                Intrinsics.checkExpressionValueIsNotNull(baseContext, "App.getInstance().baseContext");
                // Launches from the application's base context, so the start does not depend on
                // which screen hosts this card.
                StoryRecordDetailActivity.Companion.start$default(companion, baseContext, LayoutIWillSpeakStoryVh.this.getArtId(), (String) null, 4, (Object) null);
            }
        }));
        ((LayoutIWillSpeakStoryVh) this.findCachedView(R.id.itemIWiLLSpeakLayout)).setOnClickListener((View.OnClickListener) NoOpClickListener.INSTANCE);
    }

    /**
     * Works like a call with a default argument: when mask has the 2 bit set, the search term
     * becomes "" before bindRecord runs, and marker is ignored; with mask 0 the given term passes
     * through.
     */
    public static void bindRecord$default(LayoutIWillSpeakStoryVh vh, VoiceRecReturn.VoiceRecData voiceRecData, String searchContent, int mask, Object marker) {
        if ((mask & 2) != 0) {
            searchContent = "";
        }

        vh.bindRecord(voiceRecData, searchContent);
    }

    public final void bindRecord(@NotNull VoiceRecReturn.VoiceRecData voiceRecData, @NotNull String searchContent) {
        Intrinsics.checkParameterIsNotNull(voiceRecData, "voiceRecData");
        Intrinsics.checkParameterIsNotNull(searchContent, "searchContent");
        this.artId = voiceRecData.getId();
        // The highlight color, title and search term are combined into an HTML string, which
        // Html.fromHtml turns into styled text for the title.
        Spanned spanned = Html.fromHtml(AppUtil.formatColorSearchStr("#ff8900", voiceRecData.getTitle(), searchContent));
        TextView titleView = (TextView) findCachedView(R.id.storyTitleTv);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "storyTitleTv");
        titleView.setText((CharSequence)spanned);
        ((TextView) findCachedView(R.id.tv_speak_count)).setText((CharSequence)(voiceRecData.getTranscribe_count() + "人讲过"));
        ((TextView) findCachedView(R.id.tv_wordsCount)).setText((CharSequence)(voiceRecData.getCount() + "字"));
        ((SimpleDraweeView) findCachedView(R.id.storyCoverFPV)).setImageURI(voiceRecData.getImage());
    }

    public final void bindStory(int storyId, @NotNull String title, int speakCount, int wordsCount, @NotNull String cover) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(cover, "cover");
        this.artId = storyId;
        ((TextView) findCachedView(R.id.storyTitleTv)).setText((CharSequence)title);
        TextView textView = (TextView) findCachedView(R.id.tv_speak_count);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_speak_count");
        textView.setText((CharSequence)(String.valueOf(speakCount) + "人讲过"));
        textView = (TextView) findCachedView(R.id.tv_wordsCount);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_wordsCount");
        textView.setText((CharSequence)(String.valueOf(wordsCount) + "字"));
        ((SimpleDraweeView) findCachedView(R.id.storyCoverFPV)).setImageURI(cover);
    }

    /**
     * On a miss, the result of findViewById is stored; a stored null counts as a miss, so the
     * lookup is repeated on each call.
     */
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        View v = (View)viewCache.get(id);
        if(v ==null) {
            v = findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }
}
