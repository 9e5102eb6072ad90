/*
 * Binds a mixed list of exchange records, withdrawals, invite rewards and invite progress rows
 * into one RecyclerView. The constructor maps each numeric item type to a layout. `convert` casts
 * each item to MultiItemEntity, and `convertItem` dispatches on `getItemType()` to a bind method
 * that casts to the matching model class. The type ids live in static fields, fixed at 769–775 by
 * the static initializer and exposed through static getters and the Companion holder. Any code
 * building the list must tag items with those same values. Money strings are parsed as floats and
 * divided by 100 before MoneyUtils formats them.
 */
package com.jalmerio.storybox.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.MoneyUtils;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.InviteFriendInfo;
import com.jalmerio.storybox.model.data.VhData;
import com.jalmerio.storybox.model.data.ret.InviteFriendPacketRet;
import com.jalmerio.storybox.model.data.ret.QbConRecordRet;
import com.jalmerio.storybox.model.data.ret.WithdrawRecordRet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class QbConversionDetailAdapter extends BaseMultiItemQuickAdapter {
    public static final Companion Companion;
    /**
     * Item type ids shared by the list builder and this adapter. Each must be distinct because it
     * both selects a layout in the constructor and a branch in `convertItem`.
     */
    public static int conDetailItemType;
    public static int conHeaderItemType;
    private static int inviteDetailItemType;
    private static int withdrawItemType;
    public static int inviteFriendItemType;
    public static int inviteFriendTitleItemType;
    public static int emptyItemType;

    /**
     * Each branch casts the item to the model class that belongs to its type id, so an item whose
     * id and class disagree throws ClassCastException. `emptyItemType` and any unregistered id
     * match no branch, so their layout is shown with nothing bound.
     */
    protected void convertItem(@NotNull BaseViewHolder baseViewHolder, @NotNull MultiItemEntity multiItemEntity) {
        int itemType = multiItemEntity.getItemType();
        if (itemType == conDetailItemType) {
            bindConRecord(baseViewHolder, (QbConRecordRet) multiItemEntity);
        } else if (itemType == conHeaderItemType) {
            baseViewHolder.setText(R.id.tv_qb_con_num, ((VhData) multiItemEntity).getDesc());
        } else if (itemType == withdrawItemType) {
            bindWithdrawRecord(baseViewHolder, (WithdrawRecordRet) multiItemEntity);
        } else if (itemType == inviteFriendItemType) {
            bindInviteFriend(baseViewHolder, (InviteFriendInfo) multiItemEntity);
        } else if (itemType == inviteDetailItemType) {
            bindInvitePacket(baseViewHolder, (InviteFriendPacketRet) multiItemEntity);
        } else if (itemType == inviteFriendTitleItemType) {
            // The summary title row shows the friend count string as is and the reward total
            // divided by 100. For example, "1250" becomes 12.5 before formatting. A null or
            // non-numeric total makes `Float.parseFloat` throw.
            VhData vhData = (VhData) multiItemEntity;
            View view = baseViewHolder.getView(R.id.tv_to_withdrawl);
            View view2 = baseViewHolder.getView(R.id.tv_invite_num);
            View view3 = baseViewHolder.getView(R.id.tv_invite_cash);
            ((TextView) view2).setText(vhData.getFriendTotal());
            ((TextView) view3).setText(MoneyUtils.formatAmount(((float) Float.parseFloat(vhData.getInvitGetMoney())) / ((float) 100)));
            // The shared singleton listener opens the withdraw screen from whatever activity is
            // current.
            view.setOnClickListener(WithdrawClickListener.INSTANCE);
        }
    }

    /**
     * These static accessors return the same fields as the Companion getters, so either path gives
     * identical ids.
     */
    public static final int getConDetailItemType() {
        return conDetailItemType;
    }

    public static final int getConHeaderItemType() {
        return conHeaderItemType;
    }

    public static final int getInviteDetailItemType() {
        return inviteDetailItemType;
    }

    public static final int getWithdrawItemType() {
        return withdrawItemType;
    }

    public static final int getInviteFriendItemType() {
        return inviteFriendItemType;
    }

    public static final int getInviteFriendTitleItemType() {
        return inviteFriendTitleItemType;
    }

    public static final int getEmptyItemType() {
        return emptyItemType;
    }

    /**
     * Fills an exchange record row: cover image, name, creation time and price come straight from
     * the record, then the validity label and the status text and colour are derived.
     */
    public final void bindConRecord(@NotNull BaseViewHolder baseViewHolder, @NotNull QbConRecordRet qbConRecordRet) {
        String str;
        View view = baseViewHolder.getView(R.id.sdv_con_cover);
        ((SimpleDraweeView) view).setImageURI(qbConRecordRet.getCover());
        baseViewHolder.setText(R.id.tv_con_title, qbConRecordRet.getProduct_name());
        baseViewHolder.setText(R.id.tv_con_time, qbConRecordRet.getCreate_time());
        baseViewHolder.setText(R.id.tv_qb_con_value, qbConRecordRet.getProduct_price());
        View view2 = baseViewHolder.getView(R.id.tv_validity_time);
        // Visibility 8 is View.GONE and 0 is View.VISIBLE. The validity label ends up visible only
        // when `validity_time` is not "-1" and `product_type` is not "1". For example, validity
        // "30" with type "2" shows the label with 30 days, while the same validity with type "1"
        // hides it.
        if ("-1".equals(qbConRecordRet.getValidity_time())) {
            view2.setVisibility(8);
        } else {
            view2.setVisibility(0);
            ((TextView) view2).setText("有效期：" + qbConRecordRet.getValidity_time() + "天");
            if ("1".equals(qbConRecordRet.getProduct_type())) {
                view2.setVisibility(8);
            } else {
                view2.setVisibility(0);
            }
        }
        // Switching on `hashCode` and then checking `equals` maps status codes to display text. A
        // one-character string "1".."5" hashes to its character code 49..53, and "-1" hashes to
        // 45*31+49 = 1444. Any other status, or a colliding string that fails `equals`, yields
        // empty text. A null status throws at `hashCode`.
        String status = qbConRecordRet.getStatus();
        switch (status.hashCode()) {
            case 1444:
                if (status.equals("-1")) {
                    str = "兑换失败";
                    break;
                }
                str = "";
                break;
            case 49:
                if (status.equals("1")) {
                    str = "未付款";
                    break;
                }
                str = "";
                break;
            case 50:
                if (status.equals("2")) {
                    str = "审核中";
                    break;
                }
                str = "";
                break;
            case 51:
                if (status.equals("3")) {
                    str = "待发货";
                    break;
                }
                str = "";
                break;
            case 52:
                if (status.equals("4")) {
                    str = "待收货";
                    break;
                }
                str = "";
                break;
            case 53:
                if (status.equals("5")) {
                    str = "兑换成功";
                    break;
                }
                str = "";
                break;
            default:
                str = "";
                break;
        }
        baseViewHolder.setText(R.id.tv_con_status, str);
        // Only the failed status "-1" is drawn in red. Every other status, including unknown ones
        // shown as empty text, is grey.
        if ("-1".equals(qbConRecordRet.getStatus())) {
            baseViewHolder.setTextColor(R.id.tv_con_status, Color.parseColor("#FF5343"));
        } else {
            baseViewHolder.setTextColor(R.id.tv_con_status, Color.parseColor("#999999"));
        }
    }

    /**
     * Shows the withdrawn amount as a negative figure. For example, money "500" becomes 5.0 and is
     * shown as "-" plus the formatted amount. A status of exactly 1 turns the status name red;
     * every other value is grey.
     */
    public final void bindWithdrawRecord(@NotNull BaseViewHolder baseViewHolder, @NotNull WithdrawRecordRet withdrawRecordRet) {
        StringBuilder sb = new StringBuilder();
        sb.append("-");
        sb.append(MoneyUtils.formatAmount(((float) Float.parseFloat(withdrawRecordRet.getMoney())) / ((float) 100)));
        baseViewHolder.setText(R.id.tv_money, sb.toString());
        baseViewHolder.setText(R.id.tv_record_time, withdrawRecordRet.getCreatetime());
        baseViewHolder.setText(R.id.tv_status_name, withdrawRecordRet.getStatus_name());
        if (withdrawRecordRet.getStatus() == 1) {
            baseViewHolder.setTextColor(R.id.tv_status_name, Color.parseColor("#FF5343"));
        } else {
            baseViewHolder.setTextColor(R.id.tv_status_name, Color.parseColor("#999999"));
        }
    }

    /**
     * Reward entries show a "+" amount, parsed and divided by 100 as in the withdrawal rows, next
     * to their type name and time.
     */
    public final void bindInvitePacket(@NotNull BaseViewHolder baseViewHolder, @NotNull InviteFriendPacketRet inviteFriendPacketRet) {
        baseViewHolder.setText(R.id.tv_type_name, inviteFriendPacketRet.getTypeName());
        StringBuilder sb = new StringBuilder();
        sb.append("+");
        sb.append(MoneyUtils.formatAmount(((float) Float.parseFloat(inviteFriendPacketRet.getMoney())) / ((float) 100)));
        baseViewHolder.setText(R.id.tv_money, sb.toString());
        baseViewHolder.setText(R.id.tv_record_time, inviteFriendPacketRet.getCreateTime());
    }

    /**
     * Fills one invited friend's progress row: the nickname, the join date cut to year-month-day,
     * and three day columns. Each column has a money amount and a done or not-done marker.
     */
    public final void bindInviteFriend(@NotNull BaseViewHolder baseViewHolder, @NotNull InviteFriendInfo inviteFriendInfo) {
        String str;
        baseViewHolder.setText(R.id.tv_name, inviteFriendInfo.getUser_nick());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String str2 = "";
        // `SimpleDateFormat.parse` reads only as much of the string as the pattern needs, so a
        // longer timestamp is reduced to its date part. A blank value, or one that fails to parse,
        // leaves the date text empty after the stack trace is printed.
        if (StringUtils2.isNotBlank(inviteFriendInfo.getCreatetime())) {
            try {
                Date parse = simpleDateFormat.parse(inviteFriendInfo.getCreatetime());
                str = simpleDateFormat.format(Long.valueOf(parse.getTime()));
            } catch (ParseException e2) {
                e2.printStackTrace();
                str = str2;
            }
        } else {
            str = str2;
        }
        baseViewHolder.setText(R.id.tv_create_time, str);
        // Each day's money is parsed as a float, divided by 100 and prefixed with the yuan sign.
        // Its count is parsed as an int, and any value above 0 counts as done. A non-numeric count
        // or money string throws NumberFormatException.
        StringBuilder sb = new StringBuilder();
        sb.append("￥");
        sb.append(MoneyUtils.formatAmount(Float.parseFloat(inviteFriendInfo.getOne_day_money()) / ((float) 100)));
        baseViewHolder.setText(R.id.tv_one_day_money, sb.toString());
        if (Integer.parseInt(inviteFriendInfo.getOne_day_time()) > 0) {
            str2 = "已完成";
        } else {
            str2 = "未完成";
        }
        baseViewHolder.setText(R.id.tv_one_day_time, str2);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("￥");
        sb2.append(MoneyUtils.formatAmount(Float.parseFloat(inviteFriendInfo.getTwo_day_money()) / ((float) 100)));
        baseViewHolder.setText(R.id.tv_two_day_money, sb2.toString());
        if (Integer.parseInt(inviteFriendInfo.getTwo_day_time()) > 0) {
            str2 = "已完成";
        } else {
            str2 = "未完成";
        }
        baseViewHolder.setText(R.id.tv_two_day_time, str2);
        StringBuilder sb3 = new StringBuilder();
        sb3.append("￥");
        sb3.append(MoneyUtils.formatAmount(Float.parseFloat(inviteFriendInfo.getThree_day_money()) / ((float) 100)));
        baseViewHolder.setText(R.id.tv_three_day_money, sb3.toString());
        if (Integer.parseInt(inviteFriendInfo.getThree_day_time()) > 0) {
            str2 = "已完成";
        } else {
            str2 = "未完成";
        }
        baseViewHolder.setText(R.id.tv_three_day_time, str2);
        // The counts are parsed a second time to choose the colour: red for done, grey for not
        // done. This matches the text chosen above.
        baseViewHolder.setTextColor(R.id.tv_one_day_time, Color.parseColor(Integer.parseInt(inviteFriendInfo.getOne_day_time()) > 0 ? "#FF5343" : "#999999"));
        baseViewHolder.setTextColor(R.id.tv_two_day_time, Color.parseColor(Integer.parseInt(inviteFriendInfo.getTwo_day_time()) > 0 ? "#FF5343" : "#999999"));
        baseViewHolder.setTextColor(R.id.tv_three_day_time, Color.parseColor(Integer.parseInt(inviteFriendInfo.getThree_day_time()) > 0 ? "#FF5343" : "#999999"));
    }

    /**
     * The library's bind hook only forwards to `convertItem` with the item cast to
     * MultiItemEntity.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, Object obj) {
        convertItem(baseViewHolder, (MultiItemEntity) obj);
    }

    static {
        // The static initializer fixes the ids at 769–775 and creates the Companion holder. The
        // second set of assignments writes the same values again, so the ids stay 769–775.
        conDetailItemType = 769;
        conHeaderItemType = 770;
        inviteDetailItemType = 771;
        withdrawItemType = 772;
        inviteFriendItemType = 773;
        inviteFriendTitleItemType = 774;
        emptyItemType = 775;
        Companion = new Companion();
        conDetailItemType = 769;
        conHeaderItemType = 770;
        inviteDetailItemType = 771;
        withdrawItemType = 772;
        inviteFriendItemType = 773;
        inviteFriendTitleItemType = 774;
        emptyItemType = 775;
    }

    /**
     * Registers one layout per item type. `emptyItemType` gets the shared empty layout, which
     * `convertItem` never fills.
     */
    public QbConversionDetailAdapter(@NotNull List<MultiItemEntity> list) {
        super(list);
        addItemType(conDetailItemType, R.layout.vh_qb_con_detail);
        addItemType(conHeaderItemType, R.layout.vh_qb_con_header);
        addItemType(inviteDetailItemType, R.layout.vh_qb_invite_detail);
        addItemType(withdrawItemType, R.layout.vh_withdraw_cash);
        addItemType(inviteFriendItemType, R.layout.vh_invite_friend);
        addItemType(inviteFriendTitleItemType, R.layout.vh_invite_friend_title);
        addItemType(emptyItemType, R.layout.base_empty);
    }

    /**
     * Instance-style accessors for the static ids. The private constructor means the static
     * `Companion` field is the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getConDetailItemType() {
            return QbConversionDetailAdapter.conDetailItemType;
        }

        public final int getConHeaderItemType() {
            return QbConversionDetailAdapter.conHeaderItemType;
        }

        public final int getInviteDetailItemType() {
            return QbConversionDetailAdapter.inviteDetailItemType;
        }

        public final int getWithdrawItemType() {
            return QbConversionDetailAdapter.withdrawItemType;
        }

        public final int getInviteFriendItemType() {
            return QbConversionDetailAdapter.inviteFriendItemType;
        }

        public final int getInviteFriendTitleItemType() {
            return QbConversionDetailAdapter.inviteFriendTitleItemType;
        }

        public final int getEmptyItemType() {
            return QbConversionDetailAdapter.emptyItemType;
        }
    }
}
