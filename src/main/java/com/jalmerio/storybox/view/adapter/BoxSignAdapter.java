/*
 * Builds a grid of sign-in days from SignInfo items. Each row shows exactly one of three
 * containers: signed, current (highlighted), or plain. A day is current only when the adapter was
 * created with startDay 0, the day is unsigned, and it is the first unsigned SignInfo in the list.
 * The points text becomes "x2" on double days.
 */
package com.jalmerio.storybox.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.SignInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BoxSignAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Set only when startDay is 0. It stays set so the first unsigned item is highlighted on every bind.
     */
    private boolean firstUnsigned;
    @NotNull
    private List<? extends MultiItemEntity> datas;
    @NotNull
    private Context context;
    /**
     * Used only in the constructor to derive firstUnsigned.
     */
    private int startDay;

    public void convert(BaseViewHolder holder, Object item) {
        this.bindSignItem(holder, (MultiItemEntity)item);
    }

    protected void bindSignItem(@NotNull BaseViewHolder holder, @NotNull MultiItemEntity item) {
        // Every item must be a SignInfo, or the cast throws ClassCastException.
        SignInfo signInfo = (SignInfo)item;
        RelativeLayout llSign = (RelativeLayout)holder.itemView.findViewById(R.id.ll_sign);
        TextView tvGemNum = (TextView)holder.itemView.findViewById(R.id.tv_gem_num);
        tvGemNum.setText(signInfo.getPoints());
        // A double day replaces the points text with "x2".
        if(signInfo.is_double() == 1) {
            tvGemNum.setText("x2");
        }

        RelativeLayout llSigned = (RelativeLayout)holder.itemView.findViewById(R.id.ll_signed);
        RelativeLayout llSignCurrent = (RelativeLayout)holder.itemView.findViewById(R.id.ll_sign_current);
        TextView tvGemNumc = (TextView)holder.itemView.findViewById(R.id.tv_gem_numc);
        TextView tvSignDay = (TextView)holder.itemView.findViewById(R.id.tv_sign_day);
        // Day label, for example day 3 gives "第3".
        tvSignDay.setText("第" + signInfo.getDay());
        if(signInfo.is_sign() == 1) {
            // 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the three containers is
            // shown.
            llSign.setVisibility(8);
            llSigned.setVisibility(0);
            llSignCurrent.setVisibility(8);
        } else if(this.firstUnsigned && signInfo.is_sign() == 0 && this.isFirstUnsignedItem(signInfo)) {
            llSign.setVisibility(8);
            llSigned.setVisibility(8);
            llSignCurrent.setVisibility(0);
            tvGemNumc.setText(signInfo.getPoints());
            tvSignDay.setTextColor(Color.parseColor("#333333"));
            // Only the first unsigned item in the data gets the current highlight, also when rebound.
        } else {
            llSign.setVisibility(0);
            llSigned.setVisibility(8);
            llSignCurrent.setVisibility(8);
        }
    }

    /**
     * Walks the list in order, stops at the first unsigned SignInfo and compares it by reference;
     * for days 1 and 2 signed and days 3 and 4 unsigned, only day 3 matches. Returns false when no
     * unsigned day exists, and each call rescans the list.
     */
    private boolean isFirstUnsignedItem(SignInfo signInfo) {
        for (MultiItemEntity entity : this.datas) {
            if (entity instanceof SignInfo && ((SignInfo)entity).is_sign() == 0) {
                return entity == signInfo;
            }
        }
        return false;
    }

    public BoxSignAdapter(int startDay, @NotNull List<? extends MultiItemEntity> datas, @NotNull Context context) {
        super(datas);
        this.startDay = startDay;
        this.datas = datas;
        this.context = context;
        // For example, startDay 0 gives true and any other value gives false, so in that case no
        // row gets the current highlight.
        this.firstUnsigned = this.startDay == 0;
        // Only items reporting type 1 use the item_sign layout.
        this.addItemType(1, R.layout.item_sign);
    }
}
