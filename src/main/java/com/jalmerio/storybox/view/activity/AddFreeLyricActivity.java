/*
 * Lets a logged-in user edit a lyric on its own screen and hands the edited text back to the
 * screen that opened it. The companion's start checks login, then launches this activity with the
 * lyric under "lyricStr" and a request code; if the user is not logged in, it opens the login
 * screen instead. onCreate fills the edit field from that extra. Save returns the field's text
 * under "addlyric", and back closes without a result. View lookups go through a lazily built map.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.bdtracker.BaseActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.views.ContainsEmojiEditText;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.view.activity.login.LoginActivity;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddFreeLyricActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);
    /**
     * Maps view ids to views found by findCachedView; it is created on first lookup.
     */
    private HashMap viewCache9;

    @NotNull
    private String lyric = "";

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        setContentView(R.layout.activity_add_free_lyric);
        if (getIntent() != null) {
            Intent intent = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            if (intent.getExtras() != null) {
                Intent intent2 = getIntent();
                Intrinsics.checkExpressionValueIsNotNull(intent2, "intent");
                String string = intent2.getExtras().getString("lyricStr");
                // Extras that lack a "lyricStr" string make this check throw, so callers must
                // always supply the key.
                Intrinsics.checkExpressionValueIsNotNull(string, "intent.extras.getString(\"lyricStr\")");
                this.lyric = string;
                ContainsEmojiEditText text = (ContainsEmojiEditText) findCachedView(R.id.ceet_lyric);
                text.setText((CharSequence) this.lyric);
            }
        }
        ContainsEmojiEditText text = (ContainsEmojiEditText) findCachedView(R.id.ceet_lyric);
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        ((ImageView) findCachedView(R.id.iv_save)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent();
                ContainsEmojiEditText text = (ContainsEmojiEditText) findCachedView(R.id.ceet_lyric);
                Intrinsics.checkExpressionValueIsNotNull(text, "ceet_lyric");
                // String.valueOf turns a null Editable into the text "null" rather than failing.
                intent.putExtra("addlyric", String.valueOf(text.getText()));
                // -1 is Activity.RESULT_OK, so the caller's onActivityResult receives the
                // "addlyric" extra only on save.
                setResult(-1, intent);
                finish();
            }
        });
    }

    /**
     * Ids whose lookup returned null are searched again on every call, since a null entry reads
     * back as a miss.
     */
    public View findCachedView(int id) {
        if (this.viewCache9 == null) {
            this.viewCache9 = new HashMap();
        }
        View view = (View) this.viewCache9.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache9.put(id, view);
        }
        return view;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Falls back to an empty lyric when bit 4 of the mask marks it as omitted.
        public static void start(Companion companion, Context context, int requestCode, String lyricStr, int mask, Object marker) {
            // The marker argument is ignored; for example, a mask of 5 has the 4 bit set and sends
            // "".
            companion.start(context, requestCode, (mask & 4) != 0 ? "" : lyricStr);
        }

        public final void start(@NotNull Context context, int requestCode, @NotNull String lyricStr) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(lyricStr, "lyricStr");
            // A logged-out user is sent to login, and the request code and lyric are dropped.
            if (AppUtil.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("lyricStr", lyricStr);
                ActivityNavigator.start(context, AddFreeLyricActivity.class, false, bundle, requestCode);
            }else {
                LoginActivity.Launcher.start(context, "");
            }
        }
    }
}
