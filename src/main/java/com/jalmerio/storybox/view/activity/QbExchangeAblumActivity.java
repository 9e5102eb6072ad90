/*
 * Shows the details of one exchange order for a shop item. The activity reads a shop id, album id
 * and source type from its launch extras, requests the order record from the REST api, and fills a
 * collapsing header layout with the status icon, label, cover, order number, validity, name, time
 * and money. Scrolling the app bar fades the toolbar toward white and switches the status bar
 * between translucent and solid white. Views are fetched through a per-activity id cache, and the
 * activity stays registered with EventBus from onStart until onDestroy. The Companion builds the
 * launch Bundle whose keys onCreate reads back.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bytedance.bdtracker.StatusBarUtil;
import com.bytedance.bdtracker.ApiCallback;
import com.bytedance.bdtracker.PreferenceHelper;
import com.bytedance.bdtracker.LauncherPresenter;
import com.bytedance.bdtracker.BaseActivity;
import de.greenrobot.event.EventBus;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.JsonParser2;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.data.ret.QbConRecordRet;
import com.jalmerio.storybox.view.widget.AppBarStateListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Uses BaseActivity's hideToolbar and bindBackButton in onCreate, and reaches every view through
 * b, so repeated lookups of the same id come from the cache.
 */
public final class QbExchangeAblumActivity extends BaseActivity {

    /**
     * Holds the start helpers; the null argument only selects the public constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Maps view id to View. b creates it on the first lookup and never clears it, so it lasts as
     * long as the activity.
     */
    private HashMap viewCache53;

    /**
     * Album id from the launch extras; stays empty when the intent has no albumId key.
     */
    @org.jetbrains.annotations.NotNull

    private String albumId = "";
    /**
     * Shop id sent to getShopConInfo. It stays empty when the intent has no extras, and
     * initToolbar then requests that empty id.
     */
    private String shopId = "";
    /**
     * Source of the launch. A value of 1 swaps the exchange link for the contact line; any other
     * value, including the default 0, keeps the link.
     */
    private int fromType;

    /**
     * Static bridge that lets the anonymous AppBarStateListener in onCreate reach the private
     * applyAppBarState.
     */
    public static final void onAppBarStateChanged(QbExchangeAblumActivity $this, @org.jetbrains.annotations.NotNull AppBarStateListener.State state) {
        $this.applyAppBarState(state);
    }

    /**
     * Both branches turn on light status bar mode, a black title and the dark back icon. They
     * differ only in the status bar: translucent over the toolbar when the header is fully
     * expanded, solid white in every other state.
     */
    private final void applyAppBarState(AppBarStateListener.State state) {
        if (state == AppBarStateListener.State.EXPANDED) {
            StatusBarUtil.setTranslucentForToolbar(this, 0, (Toolbar) b(R.id.toolbar_achieve));
            StatusBarUtil.setLightMode(this);
            ((TextView) b(R.id.tv_achieve_title)).setTextColor(getResources().getColor(com.jalmerio.storybox.R.color.black));
            ((ImageView) b(R.id.iv_achieve_back)).setImageResource(com.jalmerio.storybox.R.mipmap.ic_back_b);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(com.jalmerio.storybox.R.color.white), 0);
            StatusBarUtil.setLightMode(this);
            ((TextView) b(R.id.tv_achieve_title)).setTextColor(getResources().getColor(com.jalmerio.storybox.R.color.black));
            ((ImageView) b(R.id.iv_achieve_back)).setImageResource(com.jalmerio.storybox.R.mipmap.ic_back_b);
        }
    }

    /**
     * Keeps only the input's alpha channel, scaled by alpha, and forces the color to white. For
     * example, alpha 255 with alpha 0.5 gives argb(127, 255, 255, 255), because the int cast
     * truncates 127.5.
     */
    public final int withAlpha(int $this$withAlpha, float alpha) {
        return Color.argb((int) (((float) Color.alpha($this$withAlpha)) * alpha), 255, 255, 255);
    }

    @Override
    protected void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        // b relies on findViewById, so every lookup below needs this layout inflated first.
        setContentView(com.jalmerio.storybox.R.layout.activity_qb_exchange_ablum);
        bindBackButton((ImageView) b(R.id.iv_achieve_back));
        // Same status bar setup as the EXPANDED branch of applyAppBarState, applied once before
        // any offset callback arrives.
        StatusBarUtil.setTranslucentForToolbar(this, 0, (Toolbar) b(R.id.toolbar_achieve));
        StatusBarUtil.setLightMode(this);
        ((AppBarLayout) b(R.id.appBarLayout)).addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) new AppBarStateListener() {
            @Override
            public void onStateChanged(@org.jetbrains.annotations.Nullable AppBarLayout appBarLayout, @org.jetbrains.annotations.Nullable State state, int verticalOffset) {
                QbExchangeAblumActivity qbExchangeAblumActivity = QbExchangeAblumActivity.this;
                // A null state throws a NullPointerException here instead of reaching
                // applyAppBarState, where null would count as not expanded.
                if (state == null) {
                    Intrinsics.throwNpe();
                }
                onAppBarStateChanged(qbExchangeAblumActivity, state);
            }

            @Override
            protected void onScrolled(int verticalOffset) {
                AppBarLayout appBarLayout = (AppBarLayout) QbExchangeAblumActivity.this.b(R.id.appBarLayout);
                if (appBarLayout == null) {
                    Intrinsics.throwNpe();
                }
                // fraction is 0 with the header fully open and 1 at full collapse. For example, a
                // scroll range of 400 and an offset of -200 give 0.5, so the toolbar gets the
                // white color at half its alpha.
                float fraction = ((float) Math.abs(verticalOffset)) / ((float) appBarLayout.getTotalScrollRange());
                ((Toolbar) QbExchangeAblumActivity.this.b(R.id.toolbar_achieve)).setBackgroundColor(withAlpha(getResources().getColor(com.jalmerio.storybox.R.color.white), Math.abs(fraction)));
            }
        });
        // Extras are read only when the intent carries a Bundle; otherwise shopId and albumId stay
        // empty and fromType stays 0.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            String stringExtra = getIntent().getStringExtra("shopId");
            // Throws if a non-empty extras Bundle lacks shopId, so any launch with extras must
            // supply it, as start does.
            Intrinsics.checkExpressionValueIsNotNull((Object) stringExtra, "intent.getStringExtra(\"shopId\")");
            shopId = stringExtra;
            fromType = getIntent().getIntExtra("fromType", 0);
            // albumId is optional; without the key the field keeps its empty default.
            if (getIntent().hasExtra("albumId")) {
                String stringExtra2 = getIntent().getStringExtra("albumId");
                Intrinsics.checkExpressionValueIsNotNull((Object) stringExtra2, "intent.getStringExtra(\"albumId\")");
                albumId = stringExtra2;
            }
            if (fromType == 1) {
                TextView textView = (TextView) b(R.id.tv_qb_exchange_to);
                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_qb_exchange_to");
                // 8 is View.GONE and the 0 below is View.VISIBLE, so the exchange link leaves the
                // layout and the contact line takes its place.
                textView.setVisibility(8);
                TextView textView2 = (TextView) b(R.id.tv_kf_info);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_kf_info");
                textView2.setVisibility(0);
                // Contact info is JSON stored in preferences under the key from LauncherPresenter.
                // A null parse result skips the text update and leaves the layout's default text.
                JsonObject jsonObject = JsonParser2.parseObject(PreferenceHelper.getInstance().getString2(LauncherPresenter.getContactInfoKey()));
                if (jsonObject != null) {
                    JsonElement jsonElement = jsonObject.get("WeChatId");
                    // A missing or JSON-null id field becomes empty, which isNotEmpty rejects,
                    // again keeping the default text.
                    String wechatId = (jsonElement == null || jsonElement.isJsonNull()) ? "" : jsonElement.getAsString();
                    if (StringUtils2.isNotEmpty(wechatId)) {
                        TextView textView3 = (TextView) b(R.id.tv_kf_info);
                        Intrinsics.checkExpressionValueIsNotNull(textView3, "tv_kf_info");
                        textView3.setText("如有疑问可添加客服微信咨询：" + wechatId);
                    }
                }
            }
        }
        // Runs after the extras are read, so the request uses the launch shopId rather than the
        // empty default.
        initToolbar();
        ((TextView) b(R.id.tv_qb_exchange_to)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HeadListActivity.Companion.launch(QbExchangeAblumActivity.this);
            }
        });
    }

    private final void initToolbar() {
        // Nothing is requested when ApiHelper returns no api, and the views keep their layout
        // defaults.
        RestApi api = ApiHelper.getApi();
        if (api != null) {
            api.getShopConInfo(shopId, (ApiCallback) new ApiCallback() {
                // Each field is read again through getInfo with its own null check. A null info
                // throws at the first check, before any view is changed.
                public void showShopInfo(@org.jetbrains.annotations.NotNull QbConRecordRet result) {
                    Intrinsics.checkParameterIsNotNull(result, "t");
                    String exchangeName = "";
                    QbConRecordRet info = result.getInfo();
                    if (info == null) {
                        Intrinsics.throwNpe();
                    }
                    String status = info.getStatus();
                    // Status icon and label for the exchange order
                    int resId = R.mipmap.ic_exchannge_order_w;
                    // The switch on hashCode is confirmed with equals. Case 49 is "1", because a
                    // one-char string hashes to its char code, and case 1444 is "-1" (45*31 + 49).
                    // A colliding string that fails equals gets the same icon as default.
                    switch (status.hashCode()) {
                        case 49:
                            if (status.equals("1")) {
                                exchangeName = "未付款";
                                break;
                            }
                            resId = R.mipmap.ic_exchannge_order_s;
                            break;
                        case 50:
                            if (status.equals("2")) {
                                exchangeName = "待审核";
                                break;
                            }
                            resId = R.mipmap.ic_exchannge_order_s;
                            break;
                        case 51:
                            if (status.equals("3")) {
                                exchangeName = "待发货";
                                break;
                            }
                            resId = R.mipmap.ic_exchannge_order_s;
                            break;
                        case 52:
                            if (status.equals("4")) {
                                exchangeName = "待收货";
                                break;
                            }
                            resId = R.mipmap.ic_exchannge_order_s;
                            break;
                        case 53:
                            // "5" sets its label and still reaches the success icon, because this
                            // case has no break inside the match.
                            if (status.equals("5")) {
                                exchangeName = "兑换成功";
                            }
                            resId = R.mipmap.ic_exchannge_order_s;
                            break;
                        case 1444:
                            // Only "-1" selects the failure icon.
                            if (status.equals("-1")) {
                                exchangeName = "兑换失败";
                                resId = R.mipmap.ic_exchannge_order_f;
                                break;
                            }
                            resId = R.mipmap.ic_exchannge_order_s;
                            break;
                        // Any unknown status shows the success icon with an empty label.
                        default:
                            resId = R.mipmap.ic_exchannge_order_s;
                            break;
                    }
                    ((ImageView) QbExchangeAblumActivity.this.b(R.id.iv_exchange_status)).setImageResource(resId);
                    TextView textView = (TextView) QbExchangeAblumActivity.this.b(R.id.iv_exchange_status_tx);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "iv_exchange_status_tx");
                    textView.setText(exchangeName);
                    SimpleDraweeView coverView = (SimpleDraweeView) QbExchangeAblumActivity.this.b(R.id.sdvCover);
                    QbConRecordRet info1 = result.getInfo();
                    if (info1 == null) {
                        Intrinsics.throwNpe();
                    }
                    // Loads the cover string as an image URI into the drawee view.
                    coverView.setImageURI(info1.getCover());
                    TextView textView2 = (TextView) QbExchangeAblumActivity.this.b(R.id.tv_order_no);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_order_no");
                    QbConRecordRet info2 = result.getInfo();
                    if (info2 == null) {
                        Intrinsics.throwNpe();
                    }
                    textView2.setText("订单号:" + info2.getTrade_no());
                    TextView textView3 = (TextView) QbExchangeAblumActivity.this.b(R.id.tv_validity_time);
                    Intrinsics.checkExpressionValueIsNotNull(textView3, "tv_validity_time");
                    QbConRecordRet info3 = result.getInfo();
                    if (info3 == null) {
                        Intrinsics.throwNpe();
                    }
                    // Shows validity as a day count: a value of 30 gives the prefix, then 30, then
                    // the day suffix.
                    textView3.setText("有效期：" + info3.getValidity_time() + "天");
                    TextView textView4 = (TextView) QbExchangeAblumActivity.this.b(R.id.tv_shop_title);
                    Intrinsics.checkExpressionValueIsNotNull(textView4, "tv_shop_title");
                    QbConRecordRet info4 = result.getInfo();
                    if (info4 == null) {
                        Intrinsics.throwNpe();
                    }
                    textView4.setText(info4.getProduct_name());
                    TextView textView5 = (TextView) QbExchangeAblumActivity.this.b(R.id.tv_shop_time);
                    Intrinsics.checkExpressionValueIsNotNull(textView5, "tv_shop_time");
                    QbConRecordRet info5 = result.getInfo();
                    if (info5 == null) {
                        Intrinsics.throwNpe();
                    }
                    textView5.setText(info5.getCreate_time());
                    TextView textView6 = (TextView) QbExchangeAblumActivity.this.b(R.id.tv_shop_price);
                    Intrinsics.checkExpressionValueIsNotNull(textView6, "tv_shop_price");
                    QbConRecordRet info6 = result.getInfo();
                    if (info6 == null) {
                        Intrinsics.throwNpe();
                    }
                    textView6.setText(info6.getMoney());
                }

                @Override
                public void success(Object t) {
                    // Assumes the api delivers a QbConRecordRet for this request; any other type
                    // throws ClassCastException.
                    showShopInfo((QbConRecordRet) t);
                }

                @Override
                public void error(@org.jetbrains.annotations.NotNull String code, @org.jetbrains.annotations.NotNull String errorMsg) {
                    // Failures only get their arguments null-checked; no message is shown and the
                    // views keep their previous content.
                    Intrinsics.checkParameterIsNotNull(code, "code");
                    Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters here to match the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the activity returns to the foreground, and EventBus
        // refuses a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // Caches views looked up by id
    public View b(int i) {
        if (viewCache53 == null) {
            viewCache53 = new HashMap();
        }
        View view = (View) viewCache53.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // A null from findViewById is stored too, but get then returns null, so that id is
        // searched again on the next call.
        view = findViewById(i);
        viewCache53.put(Integer.valueOf(i), view);
        return view;
    }

    /**
     * Receives LoginInEvent posts while registered; the handler only checks its argument and
     * changes nothing.
     */
    public final void onEvent(@org.jetbrains.annotations.NotNull LoginInEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Default-argument entry: bit 8 of mask marks fromType as omitted, in which case 0 is
         * passed.
         */
        public static void start$default(Companion companion, Context context, String shopId, String albumId, int fromType, int mask, Object unused) {
            companion.start(context, shopId, albumId, (mask & 8) != 0 ? 0 : fromType);
        }

        /**
         * The keys must match those onCreate reads: shopId, albumId and fromType. A null context
         * or id throws before any activity is started.
         */
        public static void start(@NotNull Context context, @NotNull String shopId, @NotNull String albumId, int fromType) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(shopId, "shopId");
            Intrinsics.checkParameterIsNotNull(albumId, "albumId");
            Bundle bundle = new Bundle();
            bundle.putString("shopId", shopId);
            bundle.putString("albumId", albumId);
            bundle.putInt("fromType", fromType);
            ActivityNavigator.startActivity(context, QbExchangeAblumActivity.class, false, bundle);
        }
    }
}
