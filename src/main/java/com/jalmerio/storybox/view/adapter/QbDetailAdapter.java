/*
 * Shows a points history list with a single item type, 513, bound to one row layout. `convert`
 * forwards each item to `bindItem`, which casts it to QbDealInfo and fills in the type, remark,
 * time and a signed, coloured points figure.
 */
package com.jalmerio.storybox.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.QbDealInfo;

import java.util.List;

public class QbDetailAdapter extends BaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (MultiItemEntity) item);
    }

    public QbDetailAdapter(List data) {
        super(data);
        addItemType(513, R.layout.vh_qb_detail);
    }

    /**
     * Items with any type other than 513 are left unbound. A tag of "1" shows "+points" in red.
     * Any other tag, including null (since `"1".equals(null)` is false), shows "-points" in grey.
     */
    protected void bindItem(BaseViewHolder holder, MultiItemEntity item) {
        if (item.getItemType() == 513) {
            QbDealInfo dealInfo = (QbDealInfo) item;
            holder.setText(R.id.recordName, dealInfo.getType())
                    .setText(R.id.tv_remark, dealInfo.getRemark())
                    .setText(R.id.recordTime, dealInfo.getCreate_time());
            if ("1".equals(dealInfo.getTag())) {
                holder.setTextColor(R.id.recordNum, Color.parseColor("#FF5343"));
                holder.setText(R.id.recordNum, "+" + dealInfo.getPoints());
            } else {
                holder.setTextColor(R.id.recordNum, Color.parseColor("#999999"));
                holder.setText(R.id.recordNum, "-" + dealInfo.getPoints());
            }
        }
    }
}
