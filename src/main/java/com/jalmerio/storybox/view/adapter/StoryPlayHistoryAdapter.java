/*
 * Binds play-history rows of two item types and forwards taps on their parts to a single
 * ItemChildClickListener, together with the row's current adapter position. Type 1 rows show a
 * title and report taps on the right image and on the main area. Type 2 rows show a story name,
 * report taps on the header and show a clear control only while the editable flag is set.
 * setEditable changes nothing on screen until rows are bound again.
 */
package com.jalmerio.storybox.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.StoryPlayHistoryData;

/**
 * 播放历史记录
 * 列表Adapter
 *
 */
public class StoryPlayHistoryAdapter extends BaseMultiItemQuickAdapter {

    private ItemChildClickListener listener;
    private boolean editable;

    public void setListener(ItemChildClickListener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * 列表的交互监听
     *
     */
    public interface ItemChildClickListener {

        void onHeaderClick(BaseQuickAdapter adapter, View view, int postion);

        void onClearClick(BaseQuickAdapter adapter, View view, int postion);

        void onDefaultLayoutClick(BaseQuickAdapter adapter, View view, int postion);

        void onRightImgClick(BaseQuickAdapter adapter, View view, int postion);

    }


    /**
     * Being protected, it can be created only from subclasses or from classes in this package.
     */
    protected StoryPlayHistoryAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (StoryPlayHistoryData) item);
    }


    protected void bindItem(BaseViewHolder holder, StoryPlayHistoryData item) {
        // The final copy lets the click listeners read the holder's position at tap time, so they
        // report where the row is then, not where it was when bound.
        final BaseViewHolder helper = holder;
        switch (item.getItemType()) {
            case 1:
                holder.setText(R.id.title, item.getTitle());

                holder.getView(R.id.right_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRightImgClick(StoryPlayHistoryAdapter.this, v, helper.getAdapterPosition());
                        }
                    }
                });

                holder.getView(R.id.default_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDefaultLayoutClick(StoryPlayHistoryAdapter.this, v, helper.getAdapterPosition());
                        }
                    }
                });
                break;
            case 2:

                // The clear control is set hidden again when not editable, so a recycled row that
                // was bound in edit mode does not keep showing it.
                if (editable) { // 编辑的情况下才显示 删除按钮, 否则不显示
                    holder.setVisible(R.id.clear, true);
                    holder.getView(R.id.clear).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClearClick(StoryPlayHistoryAdapter.this, v, helper.getAdapterPosition());
                            }
                        }
                    });
                } else {
                    holder.setVisible(R.id.clear, false);
                }
                holder.setText(R.id.title, item.getStoryName());
                holder.getView(R.id.header_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onHeaderClick(StoryPlayHistoryAdapter.this, v, helper.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }
}
