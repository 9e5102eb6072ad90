package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.bmf;
import com.bytedance.bdtracker.bpa;
import com.bytedance.bdtracker.bpc;
import com.bytedance.bdtracker.bwz;
import com.bytedance.bdtracker.bzc;
import com.bytedance.bdtracker.bzf;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.StrUtil;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.eventbus.FinishRecordEvent;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.view.activity.login.LoginActivity;
import com.jalmerio.storybox.view.widget.ContentTextView;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Shows one article's detail. It needs "art_id" and "growid" in the extras, which Companion.start
 * always puts.
 */
public final class StoryRecordDetailActivity extends bpc {
    private int artId;
    @NotNull
    private String growId = "";
    public static final Companion Companion = new Companion(null);

    public final int getArtId() {
        return this.artId;
    }

    @NotNull
    public final String getGrowId() {
        return this.growId;
    }

    @Override
    protected void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_record_detail);
        // Done in onCreate rather than onStart, so FinishRecordEvent closes this screen even while
        // it is in the background. onDestroy removes it.
        if (!bwz.a().c((Object)this)) {
            bwz.a().a((Object)this);
        }

        this.initListeners();
        Intent intent = this.getIntent();
        bzf.a(intent, "intent");
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bzf.a();
        }

        // A missing "art_id" falls back to 0.
        this.artId = bundle.getInt("art_id", 0);
        String growId = bundle.getString("growid");
        bzf.a((Object)growId, "bundle!!.getString(\"growid\")");
        this.growId = growId;
        RestApi api = ApiHelper.getApi();
        if (api == null) {
            bzf.a();
        }

        api.getArticleDetail(String.valueOf(this.artId), (bmf)(new bmf() {
            @Override
            public void success(Object data) {
                showDetail((String) data);
            }

            public void showDetail(@org.jetbrains.annotations.Nullable String data) {
                try {
                    // getString throws JSONException when a key is absent; rethrow passes it on
                    // unchanged. Content is shown before the other keys are read, so a missing
                    // "author" leaves the content visible but the title and author unset.
                    String lyricContent = (new JSONObject(data)).getString("content");
                    if (StringUtils2.isNotEmpty(lyricContent)) {
                        StoryRecordDetailActivity activity = StoryRecordDetailActivity.this;
                        bzf.a((Object)lyricContent, "lyricContent");
                        activity.showLyricContent(lyricContent);
                    }

                    String author = (new JSONObject(data)).getString("author");
                    String count = (new JSONObject(data)).getString("count");
                    String catName = (new JSONObject(data)).getString("cat_name");
                    String title = (new JSONObject(data)).getString("title");
                    TextView textView = (TextView)StoryRecordDetailActivity.this.b(bpa.a.tv_story_title);
                    bzf.a(textView, "tv_story_title");
                    textView.setText((CharSequence)StrUtil.null2Str(title));
                    textView = (TextView)StoryRecordDetailActivity.this.b(bpa.a.tv_author);
                    bzf.a(textView, "tv_author");
                    textView.setText((CharSequence)StrUtil.null2Str(author));
                    textView = (TextView)StoryRecordDetailActivity.this.b(bpa.a.tv_words_count);
                    bzf.a(textView, "tv_words_count");
                    // Example: count "350" is shown as "350字".
                    textView.setText((CharSequence)(StrUtil.null2Str(count) + "字"));
                    // Passes the category name to c, the same call SetActivity makes with its
                    // screen title.
                    StoryRecordDetailActivity.this.c(StrUtil.null2Str(catName));
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // rethrows any exception unchanged, checked ones included
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }));
    }

    private final void initListeners() {
        ((TextView)this.b(bpa.a.tv_me_speak)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Mask 20 = 4 + 16 sets bits 2 and 4, so the 0 and null arguments are replaced by
                // their defaults.
                StoryRecordActivity.Companion.start$default(StoryRecordActivity.Companion, (Context)StoryRecordDetailActivity.this, StoryRecordDetailActivity.this.getArtId(), 0, StoryRecordDetailActivity.this.getGrowId(), null, 20, null);
            }
        }));
        ((ImageView)this.b(bpa.a.iv_record_arraw)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((ContentTextView)StoryRecordDetailActivity.this.b(bpa.a.tv_lyric_content)).toggle();
            }
        }));
    }

    /**
     * The arrow shows up once the line type is reported, then flips between down and up as the
     * text collapses and expands.
     */
    public final void showLyricContent(@NotNull String LyriceContent) {
        bzf.b(LyriceContent, "LyriceContent");
        ((ContentTextView)this.b(bpa.a.tv_lyric_content)).setContent(StrUtil.null2Str(LyriceContent), Constant.ContentLineType.ALL, true, true);
        ((ContentTextView)this.b(bpa.a.tv_lyric_content)).setOnClickMoreListener((ContentTextView.OnClickMoreListener)(new ContentTextView.OnClickMoreListener() {
            @Override
            public void onCollapse() {
                ((ImageView)StoryRecordDetailActivity.this.b(bpa.a.iv_record_arraw)).setImageResource(R.mipmap.icon_text_down);
            }

            @Override
            public void onExpand() {
                ((ImageView)StoryRecordDetailActivity.this.b(bpa.a.iv_record_arraw)).setImageResource(R.mipmap.icon_text_up);
            }

            @Override
            public void onLineTypeChanged(@NotNull Constant.ContentLineType lineType) {
                bzf.b(lineType, "lineType");
                ((ImageView)StoryRecordDetailActivity.this.b(bpa.a.iv_record_arraw)).setVisibility(0);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, the reverse of the order used in onCreate.
        if (bwz.a().c((Object)this)) {
            bwz.a().d((Object)this);
        }

        super.onDestroy();
    }

    public final void onEvent(@NotNull FinishRecordEvent event) {
        bzf.b(event, "event");
        this.finish();
    }

    public static final class Companion {
        public static void start$default(StoryRecordDetailActivity.Companion companion, Context context, int artId, String growId, int mask, Object handler) {
            // Bit 4 marks growId as defaulted. Example: mask 4 turns growId into "".
            if ((mask & 4) != 0) {
                growId = "";
            }

            companion.start(context, artId, growId);
        }

        public final void start(@NotNull Context context, int artId, @NotNull String growId) {
            bzf.b(context, "context");
            bzf.b(growId, "growid");
            // A logged-out user is sent to LoginActivity instead, and artId and growId are not
            // carried over.
            if (AppUtil.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putInt("art_id", artId);
                bundle.putString("growid", growId);
                ActivityNavigator.startActivity(context, StoryRecordDetailActivity.class, false, bundle);
            } else {
                ActivityNavigator.startActivity(context, LoginActivity.class, false, (Bundle)null);
            }

        }

        private Companion() {
        }

        public Companion(bzc marker) {
            this();
        }
    }

    private HashMap viewCache;

    /**
     * Same per-id view cache as in SetActivity. A missing view is looked up again on each call.
     */
    @Override
    public View b(int id){
        if(viewCache== null){
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if(view == null){
            view = this.findViewById(id);
            viewCache.put(id,view);
        }

        return view;
    }

}
