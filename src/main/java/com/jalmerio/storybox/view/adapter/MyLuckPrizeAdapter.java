/*
 * Binds a multi-type list of prize records, treasure goods and rounds, join records, rule rows and
 * lucky-number rows. The constructor registers a layout for each of fourteen type ids. convert
 * then checks each item's getItemType and calls one bind method per type, casting the item to the
 * model class that type implies. Most buttons are only registered with addOnClickListener, so the
 * caller's item-child click listener handles them; bindDayTreasure opens the detail screen itself.
 * Countdown text subtracts AppConfig's server time from each item's open time and treats the
 * difference as seconds.
 */
package com.jalmerio.storybox.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.PreferenceHelper;
import com.bytedance.bdtracker.LauncherPresenter;
import com.bytedance.bdtracker.CountDownTimerListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdeno.common.util.JsonParser2;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.model.data.LuckInfo;
import com.jalmerio.storybox.model.data.TreasureGoodInfo;
import com.jalmerio.storybox.model.data.VhData;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.view.activity.QbTreasureDetailActivity;
import com.jalmerio.storybox.view.activity.TreasureRuleActivtiy;
import com.jalmerio.storybox.view.widget.layout.LayoutQbTreasureTime;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 中奖列表
 */
public final class MyLuckPrizeAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Type ids shared by the layout registrations, convertItem and Companion. Each must stay
     * distinct, because a repeated id would map two kinds of row onto one layout.
     */
    private static int myPrizeType = 1025;
    public static int myPrizeHeaderType = 1026;

    private static int qbDayType = 1283;
    public static int treasureType = 1027;
    public static int treasureHeaderType = 1028;
    private static int treasurePrizeType = 1029;
    private static int treasureHistoryType = 1030;
    private static int treasureRuleUserType = 1031;
    public static int treasureRuleType = 1032;
    private static int joinRecordType = 1033;
    public static int luckNumType = 1040;
    public static int luckNumMoreType = 1041;
    public static int luckNumMorePackUpType = 1043;
    private static int emptyType = 16402;

    /**
     * luckNumMoreType, luckNumMorePackUpType and emptyType get a layout here but no branch in
     * convertItem, so those rows show their layout as inflated.
     */
    public MyLuckPrizeAdapter(@NotNull List<MultiItemEntity> data) {
        super(data);

        addItemType(myPrizeType, R.layout.vh_my_prize);
        addItemType(myPrizeHeaderType, R.layout.vh_my_prize_header);

        addItemType(treasureType, R.layout.vh_treasure);
        addItemType(treasureHeaderType, R.layout.vh_treasure_header);
        addItemType(treasurePrizeType, R.layout.vh_treasure_prize);
        addItemType(treasureHistoryType, R.layout.vh_treasure_history);

        addItemType(treasureRuleUserType, R.layout.vh_treasure_rule_user);
        addItemType(treasureRuleType, R.layout.vh_treasure_rule);
        addItemType(joinRecordType, R.layout.vh_treasure_join_record);

        addItemType(luckNumType, R.layout.vh_treasure_luck_num);
        addItemType(luckNumMoreType, R.layout.vh_treasure_luck_num_more);
        addItemType(luckNumMorePackUpType, R.layout.vh_treasure_luck_num_more_pack_up);

        addItemType(qbDayType, R.layout.vh_qb_treasure_day);
        addItemType(emptyType, R.layout.base_empty);
    }


    public static final Companion Companion = new Companion(null);

    /**
     * Static getters that let other classes read every type id, including the private ones, when
     * building items; the constructor argument is ignored.
     */
    public static final class Companion {
        public final int getMyPrizeType() {
            return MyLuckPrizeAdapter.myPrizeType;
        }

        public final int getMyPrizeHeaderType() {
            return MyLuckPrizeAdapter.myPrizeHeaderType;
        }

        public final int getQbDayType() {
            return MyLuckPrizeAdapter.qbDayType;
        }

        public final int getTreasureType() {
            return MyLuckPrizeAdapter.treasureType;
        }

        public final int getTreasureHeaderType() {
            return MyLuckPrizeAdapter.treasureHeaderType;
        }

        public final int getTreasurePrizeType() {
            return MyLuckPrizeAdapter.treasurePrizeType;
        }

        public final int getTreasureHistoryType() {
            return MyLuckPrizeAdapter.treasureHistoryType;
        }

        public final int getTreasureRuleUserType() {
            return MyLuckPrizeAdapter.treasureRuleUserType;
        }

        public final int getTreasureRuleType() {
            return MyLuckPrizeAdapter.treasureRuleType;
        }

        public final int getJoinRecordType() {
            return MyLuckPrizeAdapter.joinRecordType;
        }

        public final int getLuckNumType() {
            return MyLuckPrizeAdapter.luckNumType;
        }

        public final int getLuckNumMoreType() {
            return MyLuckPrizeAdapter.luckNumMoreType;
        }

        public final int getLuckNumMorePackUpType() {
            return MyLuckPrizeAdapter.luckNumMorePackUpType;
        }

        public final int getEmptyType() {
            return MyLuckPrizeAdapter.emptyType;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The base class is used raw, so the item arrives as Object and is cast; a list element
        // that is not a MultiItemEntity throws ClassCastException.
        convertItem(helper, (MultiItemEntity) item);
    }

    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        // Each branch casts to the class its type implies, so an item whose type and class
        // disagree throws ClassCastException. Only treasureRuleType checks with instanceof first,
        // and it leaves the row unchanged when the check fails.
        int type = item.getItemType();
        if (type == myPrizeType) {
            bindLuckUser(helper, (LuckInfo.LuckUserInfo) item);
        } else if (type == myPrizeHeaderType) {
            bindCustomerService(helper);
        } else if (type == treasureType) {
            bindTreasure(helper, (TreasureGoodInfo.GoodsInfoBean) item);
        } else if (type == treasureHeaderType) {
            bindQbNum(helper, (VhData) item);
        } else if (type == treasurePrizeType) {
            bindTreasurePrize(helper, (TreasureGoodInfo.GoodsInfoBean) item);
        } else if (type == treasureHistoryType) {
            bindHistoryRecord(helper, (TreasureGoodInfo.JoinRecordInfo) item);
        } else if (type == treasureRuleUserType) {
            bindRuleUser(helper, (TreasureRuleActivtiy.TreasureRuleJoinUser) item);
        } else if (type == treasureRuleType) {
            if (item instanceof VhData) {
                helper.setText(R.id.tv_rule, StringUtils2.format(((VhData) item).getDesc()));
            }
        } else if (type == qbDayType) {
            bindDayTreasure(helper, (TreasureGoodInfo.GoodsInfoBean) item);
        } else if (type == luckNumType) {
            VhData data = (VhData) item;
            TextView textView = helper.getView(R.id.tv_treasure_luck_num);
            // Throws when the layout lacks this view, with the id name in the message.
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_treasure_luck_num");
            textView.setText(data.getDesc());

        } else if (type == joinRecordType) {
            bindJoinRecord(helper, (TreasureGoodInfo.JoinRecordInfo) item);
        }
    }

    /**
     * Fills a participant row on the rule page. The Intrinsics checks throw at once on a null
     * argument or a missing view.
     */
    public final void bindRuleUser(@NotNull BaseViewHolder helper, @NotNull TreasureRuleActivtiy.TreasureRuleJoinUser item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        TextView tvName = helper.getView(R.id.tv_name);
        Intrinsics.checkExpressionValueIsNotNull((Object) tvName, "tv_name");
        tvName.setText(item.getNickname());
        TextView tvTime = helper.getView(R.id.tv_time);
        Intrinsics.checkExpressionValueIsNotNull((Object) tvTime, "tv_time");
        tvTime.setText(item.getMicroDateTime());
        TextView tvNo = helper.getView(R.id.tv_no);
        Intrinsics.checkExpressionValueIsNotNull((Object) tvNo, "tv_no");
        tvNo.setText(item.getTimeStr());
    }

    /**
     * The join label, e.g. 参与3次 for a count of 3, goes with the colour #ff8900 and the count to
     * AppUtil.formatColorSearchStr. Html.fromHtml then parses the result as HTML into styled text.
     */
    public final void bindJoinRecord(@NotNull BaseViewHolder helper, @NotNull TreasureGoodInfo.JoinRecordInfo item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        SimpleDraweeView sdvCover = helper.getView(R.id.sdv_cover);
        sdvCover.setImageURI(item.getHeadimgurl());
        TextView tvTitle = helper.getView(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull((Object) tvTitle, "tv_title");
        tvTitle.setText(item.getNickname());
        TextView tvTime = helper.getView(R.id.tv_time);
        Intrinsics.checkExpressionValueIsNotNull((Object) tvTime, "tv_time");
        tvTime.setText(item.getCreateTime());
        TextView tvJoinNum = helper.getView(R.id.tv_join_num);
        Spanned spanned = Html.fromHtml(AppUtil.formatColorSearchStr("#ff8900", "参与" + item.getJoinCount() + "次", item.getJoinCount()));
        Intrinsics.checkExpressionValueIsNotNull((Object) tvJoinNum, "tv_join_num");
        tvJoinNum.setText(spanned);
    }

    /**
     * Requires getNoInfo to be non-null and throws NullPointerException otherwise. It reads it
     * again at each use, including inside the click listener.
     */
    public final void bindDayTreasure(@NotNull BaseViewHolder helper, @NotNull TreasureGoodInfo.GoodsInfoBean item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        TreasureGoodInfo.NoInfoBean noInfo = item.getNoInfo();
        if (noInfo == null) {
            Intrinsics.throwNpe();
        }
        // Seconds left until the draw. Example: a difference of 600 is passed on below as 600000.
        long serverTime = noInfo.getNoOpenPrizeTime() - AppConfig.APIConfig.INSTANCE.getServerTime();
        ImageView ivTreasureTimeType = helper.getView(R.id.iv_treasure_time_type);

        // Open type "1" picks the day icon; any other value, including null, picks the week icon.
        if ("1".equals(item.getOpenPrizeType())) {
            ivTreasureTimeType.setImageResource(R.mipmap.ic_qb_prize_day);
        } else {
            ivTreasureTimeType.setImageResource(R.mipmap.ic_qb_prize_week);
         }


        SimpleDraweeView cover = helper.getView(R.id.sdv_treasure_cover);
        cover.setImageURI(item.getGoodsImage());

        TextView tvTitle = helper.getView(R.id.tv_treasure_title);
        Intrinsics.checkExpressionValueIsNotNull((Object) tvTitle, "tv_treasure_title");
        tvTitle.setText(item.getGoodsName());

        TextView tvTreasureNum = helper.getView(R.id.tv_treasure_num);

        Intrinsics.checkExpressionValueIsNotNull((Object) tvTreasureNum, "tv_treasure_num");
        TreasureGoodInfo.NoInfoBean noInfo1 = item.getNoInfo();
        if (noInfo1 == null) {
            Intrinsics.throwNpe();
        }
        tvTreasureNum.setText("参与人数：" + noInfo1.getPeopleCount());


        // A mutable box holds the view so the anonymous countdown listener can reach it.
        Ref.ObjectRef tvTreasureJoinDay = new Ref.ObjectRef();
        tvTreasureJoinDay.element = helper.getView(R.id.tv_treasure_join_day);
        TextView tvJoinDay = (TextView) tvTreasureJoinDay.element;
        // The first time this view is bound, its inflated text is stored in a tag keyed by its own
        // id. A recycled view may since have been set to 已结束, and the stored text lets a running
        // round restore its original label.
        if (tvJoinDay.getTag(R.id.tv_treasure_join_day) == null) {
            tvJoinDay.setTag(R.id.tv_treasure_join_day, tvJoinDay.getText());
        }

        final LayoutQbTreasureTime mLayoutQbTreasureTime = helper.getView(R.id.mLayoutQbTreasureTime);
        // Only a positive remaining time starts the countdown. Zero or negative shows the ended
        // text at 0.4 alpha at once, and onFinish applies the same state when the countdown runs
        // out.
        if (serverTime > 0) {
            tvJoinDay.setText((CharSequence) tvJoinDay.getTag(R.id.tv_treasure_join_day));
            tvJoinDay.setAlpha(1f);
            mLayoutQbTreasureTime.setData(serverTime * 1000);
            mLayoutQbTreasureTime.setCountDownTimerListener(new CountDownTimerListener() {
                @Override
                public void onFinish() {
                    TextView tvSendTextViewTitle = (TextView) tvTreasureJoinDay.element;
                    Intrinsics.checkExpressionValueIsNotNull((Object) tvSendTextViewTitle, "tv_treasure_join_day");
                    tvSendTextViewTitle.setText("已结束");
                    TextView tvSendTextViewTitle2 = (TextView) tvTreasureJoinDay.element;
                    Intrinsics.checkExpressionValueIsNotNull((Object) tvSendTextViewTitle2, "tv_treasure_join_day");
                    tvSendTextViewTitle2.setAlpha((float) 0.4);
                }
            });
        } else {
            TextView tvSendTextViewTitle = (TextView) tvTreasureJoinDay.element;
            Intrinsics.checkExpressionValueIsNotNull((Object) tvSendTextViewTitle, "tv_treasure_join_day");
            tvSendTextViewTitle.setText("已结束");
            TextView tvSendTextViewTitle2 = (TextView) tvTreasureJoinDay.element;
            Intrinsics.checkExpressionValueIsNotNull((Object) tvSendTextViewTitle2, "tv_treasure_join_day");
            tvSendTextViewTitle2.setAlpha((float) 0.4);
        }

        LinearLayout llTreasureJoinDay = helper.getView(R.id.ll_treasure_join_day);

        // The goods id and round number are read from item when the click happens, so getNoInfo
        // must still be non-null then.
        llTreasureJoinDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QbTreasureDetailActivity.Launcher launcher = QbTreasureDetailActivity.Launcher;
                Context context = mContext;
                Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                String goodsId = item.getGoodsId();
                TreasureGoodInfo.NoInfoBean noInfo = item.getNoInfo();
                if (noInfo == null) {
                    Intrinsics.throwNpe();
                }

                launcher.start(context, goodsId, noInfo.getNo());
            }
        });
    }

    public final void bindLuckUser(@NotNull BaseViewHolder helper, @NotNull LuckInfo.LuckUserInfo item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        SimpleDraweeView cover = (SimpleDraweeView) helper.getView(R.id.sdv_prize_cover);
        cover.setImageURI(item.getImg());
        helper.setText(R.id.tv_prize_title, item.getPrize());
        helper.setText(R.id.tv_prize_time, item.getCreateTime());
        helper.setText(R.id.tv_prize_status, item.getRemark());
    }


    /**
     * Header row: reads the stored contact JSON from PreferenceHelper under the key
     * LauncherPresenter supplies. If parsing yields null, or the id value is absent, JSON null or
     * empty, tv_kf keeps the text from the layout or an earlier bind. Example: an id of abc gives
     * 实物红包奖品添加客服微信abc获取.
     */
    public final void bindCustomerService(@NotNull BaseViewHolder helper) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        JsonObject jsonObject = JsonParser2.parseObject(PreferenceHelper.getInstance().getString2(LauncherPresenter.getContactInfoKey()));
        if (null != jsonObject) {
            JsonElement wexinElement = jsonObject.get("WeChatId");
            String wexin = (wexinElement == null || wexinElement.isJsonNull()) ? "" : wexinElement.getAsString();
            if (StringUtils2.isNotEmpty(wexin)) {
                helper.setText(R.id.tv_kf, "实物红包奖品添加客服微信" + wexin + "获取");
            }
        }

        TextView tvCopy = (TextView) helper.getView(R.id.tv_copy);
        // The copy action is left to the caller's item-child click listener. setFlags replaces the
        // text paint's whole flag set.
        helper.addOnClickListener(R.id.tv_copy);
        tvCopy.getPaint().setFlags(8);

    }


    /**
     * The round number is shown with a prefix, e.g. 期号：12 for round 12. tv_treasure_do clicks go
     * to the item-child click listener.
     */
    public final void bindTreasurePrize(@NotNull BaseViewHolder helper, @NotNull TreasureGoodInfo.GoodsInfoBean item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        SimpleDraweeView cover = helper.getView(R.id.sdv_cover);
        cover.setImageURI(item.getGoodsImage());
        helper.setText(R.id.tv_title, item.getGoodsName());
        helper.setText(R.id.tv_prize_no, "期号：" + item.getNo());
        helper.setText(R.id.tv_treasure_time, item.getNoDate());
        helper.addOnClickListener(R.id.tv_treasure_do);
    }


    /**
     * Shows a join record's avatar, nickname, round number and draw date, with the prize code in
     * tv_treasure_num.
     */
    public final void bindHistoryRecord(@NotNull BaseViewHolder helper, @NotNull TreasureGoodInfo.JoinRecordInfo item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        SimpleDraweeView cover = helper.getView(R.id.sdv_cover);
        cover.setImageURI(item.getHeadimgurl());
        helper.setText(R.id.tv_title, item.getNickname());
        helper.setText(R.id.tv_history_no, "期号：" + item.getNo());
        helper.setText(R.id.tv_no_time, item.getNoDate());
        helper.setText(R.id.tv_treasure_num, item.getPrizeCode());
    }

    /**
     * The action label and status text depend on getNoState. States 1 and 3 set fixed labels in
     * red or grey, and 2 shows a one-off time until the draw. Any other state leaves both views
     * with their previous text, which may come from a recycled row.
     */
    public final void bindTreasure(@NotNull final BaseViewHolder helper, @NotNull final TreasureGoodInfo.GoodsInfoBean item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        SimpleDraweeView cover = helper.getView(R.id.sdv_cover);
        cover.setImageURI(item.getGoodsImage());
        helper.setText(R.id.tv_title, item.getGoodsName());
        helper.setText(R.id.tv_qb_no, "期号：" + item.getNo());
        helper.addOnClickListener(R.id.tv_treasure_do);
        TextView tvState = helper.getView(R.id.tv_treasure_state);
        TextView tvDo = helper.getView(R.id.tv_treasure_do);
        switch (item.getNoState()) {
            case 1:
                Intrinsics.checkExpressionValueIsNotNull((Object) tvDo, "tv_treasure_do");
                tvDo.setText("查看奖品");
                Intrinsics.checkExpressionValueIsNotNull((Object) tvState, "tv_treasure_state");
                tvState.setText("已中奖");
                tvState.setTextColor(Color.parseColor("#FFFF5343"));
                break;
            case 2:
                Intrinsics.checkExpressionValueIsNotNull((Object) tvDo, "tv_treasure_do");
                tvDo.setText("追加");
                // The open time string is parsed with Long.parseLong, which throws
                // NumberFormatException on a non-numeric value. The text is computed once per bind
                // and does not tick.
                long serverTime = Long.parseLong(item.getNoOpenPrizeTime()) - AppConfig.APIConfig.INSTANCE.getServerTime();
                // Works in milliseconds to get hours within a day, then minutes, then seconds.
                // Example: 3725 s is 3725000 ms, which gives hour 1, minute 2, sec 5 and the text
                // 1小时2分钟5后开奖. Whole days are dropped, so 90000 s shows as 1 hour. A negative
                // difference gives negative parts, because Java's % keeps the sign of the left
                // operand.
                long hour = serverTime * (long) 1000 % (1000 * (long) 60 * (long) 60 * (long) 24) / (1000 * (long) 60 * (long) 60);
                long minute = serverTime * (long) 1000 % (1000 * (long) 60 * (long) 60) / (1000 * (long) 60);
                long sec = serverTime * (long) 1000 % (1000 * (long) 60) / (long) 1000;
                Intrinsics.checkExpressionValueIsNotNull((Object) tvState, "tv_treasure_state");
                tvState.setText(String.valueOf(hour) + "小时" + minute + "分钟" + sec + "后开奖");
                tvState.setTextColor(Color.parseColor("#FFFF5343"));
                break;
            case 3:
                Intrinsics.checkExpressionValueIsNotNull((Object) tvDo, "tv_treasure_do");
                tvDo.setText("再次参与");
                Intrinsics.checkExpressionValueIsNotNull((Object) tvState, "tv_treasure_state");
                tvState.setText("未中奖");
                tvState.setTextColor(Color.parseColor("#FF999999"));
                break;
            default:
                break;
        }
    }

    /**
     * Treasure header: puts the item's desc into tv_qb_num and sends tv_get_qb clicks to the
     * item-child click listener. As in bindCustomerService, setFlags replaces the paint's whole
     * flag set.
     */
    public final void bindQbNum(@NotNull BaseViewHolder helper, @NotNull VhData vhData) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(vhData, "vhData");
        helper.setText(R.id.tv_qb_num, vhData.getDesc());
        TextView getQb = helper.getView(R.id.tv_get_qb);
        helper.addOnClickListener(R.id.tv_get_qb);
        getQb.getPaint().setFlags(8);
    }


}
