/*
 * Shows a full-screen pop-up ad, taken from App.getPopAd, before the main screen. Launcher.start
 * chooses between this screen and MainActivity and passes an optional data Uri to whichever it
 * starts. Once open, the activity calls App.markAdOpened, loads the ad image from its URL and
 * sends image taps to WebSchemeRedirect with the ad link. The close button starts MainActivity
 * with the same Uri and finishes this screen.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.bdtracker.NetworkUtil;
import com.bytedance.bdtracker.BaseActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.WebSchemeRedirect;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.data.GetPopAdReturn;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdActivity extends BaseActivity {

    // Looks up views by id once and caches them
    public View b(int resId) {
        if(this.viewCache6 == null) {
            this.viewCache6 = new HashMap();
        }

        View cached = (View)this.viewCache6.get(Integer.valueOf(resId));
        View view;
        // A cached null counts as a miss, so an id with no view is searched again on each call.
        if(cached == null) {
            view = this.findViewById(resId);
            this.viewCache6.put(Integer.valueOf(resId), view);
        } else {
            view = cached;
        }

        return view;
    }

    /**
     * Static entry point that decides whether the ad is shown at all.
     */
    public static final AdActivity.Launcher Companion4 = new AdActivity.Launcher((DefaultConstructorMarker)null);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ad);
        this.hideToolbar();
        // These views are found with findViewById directly, not through the b cache.
        this.adImage = (SimpleDraweeView)findViewById(R.id.iv_ad);
        this.closeButton = (ImageView)findViewById(R.id.iv_close);
        ImageView closeButton = this.closeButton;
        if(closeButton == null) {
            Intrinsics.throwNpe();
        }

        closeButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(AdActivity.this.getBaseContext(), MainActivity.class);
                Intent currentIntent = AdActivity.this.getIntent();
                Intrinsics.checkExpressionValueIsNotNull((Object)currentIntent, "getIntent()");
                // Carries over the Uri that Launcher put on this intent, so a link the app was
                // opened with still reaches MainActivity; a null Uri stays null.
                intent.setData(currentIntent.getData());
                AdActivity.this.startActivity(intent);
                // Finishing takes the ad off the back stack, so Back from MainActivity does not
                // return to it.
                AdActivity.this.finish();
            }
        }));
        this.initToolbar();
    }

    private final void initToolbar() {
        // Called on each creation of this screen, before the ad is read.
        App.getInstance().markAdOpened();
        App app = App.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object)app, "App.getInstance()");
        // Captured as a final local, so the click listener uses the ad read here even if App later
        // holds a different one.
        final GetPopAdReturn popAd = app.getPopAd();
        SimpleDraweeView adImage = this.adImage;
        if(adImage == null) {
            Intrinsics.throwNpe();
        }

        adImage.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Any exception is printed and swallowed rather than thrown, including the
                // throwNpe for a null ad.
                try {
                    WebSchemeRedirect redirect = WebSchemeRedirect.INSTANCE;
                    Context context = (Context)AdActivity.this;
                    GetPopAdReturn ad = popAd;
                    if(ad == null) {
                        Intrinsics.throwNpe();
                    }

                    redirect.handleWebClick(context, ad.getLink(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));
        adImage = this.adImage;
        if(adImage == null) {
            Intrinsics.throwNpe();
        }

        // A null ad throws here, after the click listener is set but before any image loads.
        // Launcher opens this screen only when the ad was non-null at launch time.
        if(popAd == null) {
            Intrinsics.throwNpe();
        }

        // Fresco loads the image from the ad's URL string.
        adImage.setImageURI(popAd.getImgUrl());
    }

    private SimpleDraweeView adImage;
    private ImageView closeButton;
    private HashMap viewCache6;

    public static final class Launcher {
        /**
         * Example: with the network up, an ad present and isOpened() false, AdActivity starts with
         * the Uri attached. If any of the three checks fails, e.g. there is no network,
         * MainActivity starts directly with setData(uri), and a null uri leaves it with no data.
         */
        public final void start(@NotNull Context context, @Nullable Uri uri) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            App app = App.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object)app, "App.getInstance()");
            GetPopAdReturn popAd = app.getPopAd();
            Intent intent;
            // The ad is shown only when the network is available, an ad exists and it is not yet opened.
            // Otherwise the user goes straight to MainActivity.
            if(NetworkUtil.isNetworkAvailable((Context) App.getInstance()) && popAd != null && !popAd.isOpened()) {
                Intent adIntent = new Intent(context, AdActivity.class);
                // addFlags returns the same Intent, so intent and adIntent are one object.
                intent = adIntent.addFlags(1073741824);
                // The Uri is attached only when it is non-null.
                if(uri != null) {
                    Intent withData = intent;
                    Intrinsics.checkExpressionValueIsNotNull((Object)withData, "intent1");
                    withData.setData(uri);
                }

                context.startActivity(intent);
            } else {
                Intent mainIntent = new Intent(context, MainActivity.class);
                intent = mainIntent.setData(uri);
                context.startActivity(intent);
            }

        }

        private Launcher() {
        }

        /**
         * The marker argument is ignored and construction delegates to the private constructor;
         * Companion4 is built this way.
         */
        public Launcher(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
