/*
 * Shows one article, chosen by the art_id and growid extras, as a recording detail screen.
 * onCreate registers with EventBus, wires the listeners and reads the extras. It then requests the
 * article, and the success callback parses the returned JSON string into the title, author, word
 * count, toolbar title and expandable lyric text. The arrow image toggles the lyric view, and the
 * view's expand and collapse callbacks swap the arrow icon. The speak button opens
 * StoryRecordActivity with the same ids, and a FinishRecordEvent closes this screen.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.ApiCallback;
import com.bytedance.bdtracker.BaseActivity;
import de.greenrobot.event.EventBus;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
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

public final class StoryRecordDetailActivity extends BaseActivity {
    /**
     * Falls back to 0 when art_id is missing; it is sent to the API as its decimal string.
     */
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
        // The registration is guarded, and onDestroy undoes it before super.onDestroy runs.
        if (!EventBus.getDefault().isRegistered((Object)this)) {
            EventBus.getDefault().register((Object)this);
        }

        // Wiring the listeners before the extras are read is fine, because the speak listener
        // reads artId and growId through the getters only at click time.
        this.initListeners();
        Intent intent = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle bundle = intent.getExtras();
        // A screen started without extras throws here; Companion.start always supplies a Bundle.
        if (bundle == null) {
            Intrinsics.throwNpe();
        }

        this.artId = bundle.getInt("art_id", 0);
        String growId = bundle.getString("growid");
        // This throws when the growid extra is absent, because getString returns null for a
        // missing key.
        Intrinsics.checkExpressionValueIsNotNull((Object)growId, "bundle!!.getString(\"growid\")");
        this.growId = growId;
        RestApi api = ApiHelper.getApi();
        if (api == null) {
            Intrinsics.throwNpe();
        }

        // The success data is cast to String; any other type throws ClassCastException in success.
        api.getArticleDetail(String.valueOf(this.artId), (ApiCallback)(new ApiCallback() {
            @Override
            public void success(Object data) {
                showDetail((String) data);
            }

            public void showDetail(@org.jetbrains.annotations.Nullable String data) {
                try {
                    // Each field parses the response again with its own JSONObject, and getString
                    // throws if a key is missing. Because the content is applied first, a response
                    // without "author" still shows the lyric text but leaves the title, author and
                    // count unset, and the exception leaves success through rethrow.
                    String lyricContent = (new JSONObject(data)).getString("content");
                    // An empty content value leaves the lyric view untouched, along with its arrow
                    // callbacks.
                    if (StringUtils2.isNotEmpty(lyricContent)) {
                        StoryRecordDetailActivity activity = StoryRecordDetailActivity.this;
                        Intrinsics.checkExpressionValueIsNotNull((Object)lyricContent, "lyricContent");
                        activity.showLyricContent(lyricContent);
                    }

                    String author = (new JSONObject(data)).getString("author");
                    String count = (new JSONObject(data)).getString("count");
                    String catName = (new JSONObject(data)).getString("cat_name");
                    String title = (new JSONObject(data)).getString("title");
                    TextView textView = (TextView)StoryRecordDetailActivity.this.b(R.id.tv_story_title);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_story_title");
                    textView.setText((CharSequence)StrUtil.null2Str(title));
                    textView = (TextView)StoryRecordDetailActivity.this.b(R.id.tv_author);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_author");
                    textView.setText((CharSequence)StrUtil.null2Str(author));
                    textView = (TextView)StoryRecordDetailActivity.this.b(R.id.tv_words_count);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_words_count");
                    // The count is shown with "字" appended; a null count goes through null2Str
                    // before the suffix.
                    textView.setText((CharSequence)(StrUtil.null2Str(count) + "字"));
                    StoryRecordDetailActivity.this.setToolbarTitle(StrUtil.null2Str(catName));
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // rethrows any exception unchanged, checked ones included
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // Generic type erasure makes this cast unchecked, so a checked exception such as
                // JSONException passes through showDetail without a throws clause. The method
                // never actually returns.
                throw (T) thrown;
            }
        }));
    }

    private final void initListeners() {
        ((TextView)this.b(R.id.tv_me_speak)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The ids are read through the getters, so the values passed are the ones set in
                // onCreate.
                StoryRecordActivity.Companion.start((Context)StoryRecordDetailActivity.this, StoryRecordDetailActivity.this.getArtId(), 0, StoryRecordDetailActivity.this.getGrowId(), null);
            }
        }));
        ((ImageView)this.b(R.id.iv_record_arraw)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((ContentTextView)StoryRecordDetailActivity.this.b(R.id.tv_lyric_content)).toggle();
            }
        }));
    }

    public final void showLyricContent(@NotNull String LyriceContent) {
        Intrinsics.checkParameterIsNotNull(LyriceContent, "LyriceContent");
        ((ContentTextView)this.b(R.id.tv_lyric_content)).setContent(StrUtil.null2Str(LyriceContent), Constant.ContentLineType.ALL, true, true);
        ((ContentTextView)this.b(R.id.tv_lyric_content)).setOnClickMoreListener((ContentTextView.OnClickMoreListener)(new ContentTextView.OnClickMoreListener() {
            @Override
            public void onCollapse() {
                ((ImageView)StoryRecordDetailActivity.this.b(R.id.iv_record_arraw)).setImageResource(R.mipmap.icon_text_down);
            }

            @Override
            public void onExpand() {
                ((ImageView)StoryRecordDetailActivity.this.b(R.id.iv_record_arraw)).setImageResource(R.mipmap.icon_text_up);
            }

            @Override
            public void onLineTypeChanged(@NotNull Constant.ContentLineType lineType) {
                Intrinsics.checkParameterIsNotNull(lineType, "lineType");
                ((ImageView)StoryRecordDetailActivity.this.b(R.id.iv_record_arraw)).setVisibility(0);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered((Object)this)) {
            EventBus.getDefault().unregister((Object)this);
        }

        super.onDestroy();
    }

    /**
     * Closes this screen whenever any FinishRecordEvent is posted while it is registered.
     */
    public final void onEvent(@NotNull FinishRecordEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.finish();
    }

    public static final class Companion {
        /**
         * This is the default-argument entry point: bit 4 of mask marks growId as omitted and
         * replaces it with "". For example, mask 4 passes "", and mask 0 passes growId as given.
         * handler is ignored.
         */
        public static void start$default(StoryRecordDetailActivity.Companion companion, Context context, int artId, String growId, int mask, Object handler) {
            if ((mask & 4) != 0) {
                growId = "";
            }

            companion.start(context, artId, growId);
        }

        public static void start(@NotNull Context context, int artId, @NotNull String growId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(growId, "growid");
            // A user who is not logged in goes to LoginActivity instead; artId and growId are then
            // dropped, not forwarded.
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

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private HashMap viewCache;

    /**
     * This is the same lazy id-to-View cache as in SetActivity. It works only after
     * setContentView, so initListeners and showLyricContent must run after it in onCreate.
     */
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
