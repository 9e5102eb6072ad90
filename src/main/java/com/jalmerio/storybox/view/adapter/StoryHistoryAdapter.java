/*
 * Builds the mixed rows of a search history screen in a RecyclerView: section titles, a flow of
 * tag chips, clear buttons and single history entries. The constructor maps each view type to its
 * own layout. Binding switches on the item's type. A tap on a tag is turned into a fresh
 * StoryHistoryData that carries only the search text and is handed to the listener from
 * setListener. Delete and clear taps are registered as child clicks for the base adapter's
 * handlers. The adapter also tells the divider decoration which rows get a line and how far that
 * line is inset.
 */
package com.jalmerio.storybox.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.bytedance.bdtracker.StoryHistoryFragment;
import com.bytedance.bdtracker.OnTagClickListener;
import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtils2;
import com.obdeno.common.widget.FlowLayout;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.UMPoint;
import com.jalmerio.storybox.model.data.StoryHistoryData;

import java.util.List;

/**
 * 搜索历史页面的Adapter
 *
 */
public class StoryHistoryAdapter extends BaseMultiItemQuickAdapter implements FlexibleDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {

    /**
     * May remain null; tag taps then only write the log line.
     */
    private StoryHistoryFragment.HistoryActionListener listener;


    public void setListener(StoryHistoryFragment.HistoryActionListener listener) {
        this.listener = listener;
    }


    /**
     * Each type key is paired with the layout inflated for rows of that type; two keys share the
     * title layout and differ only in how bindItem fills it.
     */
    public StoryHistoryAdapter(List data) {
        super(data);
        addItemType(12627, R.layout.story_history_title_vh);
        addItemType(12628, R.layout.story_history_title_vh);
        addItemType(12631, R.layout.story_history_list_tags_vh);
        addItemType(12632, R.layout.story_history_item_empty_vh);
        addItemType(12624, R.layout.story_history_item_vh);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MultiItemEntity) item);
    }

    protected void bindItem(BaseViewHolder holder, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 12627:
                holder.setText(R.id.storyHistoryItemTitleTv, "热门搜索");
                // This title row hides the clear control, while the other title type keeps it and
                // wires its click in bindClearButton.
                holder.getView(R.id.storyHistoryItemClearTv).setVisibility(View.GONE);
                break;
            case 12631:
                bindTagList(holder, item);
                break;
            case 12628:
                bindClearButton(holder, item);
                break;
            case 12624: // 历史记录
                bindHistoryItem(holder, item);
                break;
        }
    }

    private void bindHistoryItem(BaseViewHolder holder, MultiItemEntity item) {
        holder.setText(R.id.storyHistoryRecItemTitleTv, "" + ((StoryHistoryData) item).getSearchContent());
        // The delete icon is registered as a child click, so the base adapter's child-click
        // listener handles it, not this class.
        holder.addOnClickListener(R.id.storyHistoryItemDelIv);
    }

    /**
     * 绑定列表类型的 view
     */
    private void bindTagList(BaseViewHolder holder, MultiItemEntity item) {
        // 列表类型
        FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.storyHistoryListTagsFTL);

        final StoryHistoryData viewType = (StoryHistoryData) item;
        // With a non-empty display list, a new TagAdapter is built on every bind and filled from
        // that list; otherwise the whole flow is hidden.
        if (StringUtils2.isNotEmpty(viewType.getLocalHistoryDisplaylist())) {
            flowLayout.setVisibility(View.VISIBLE);
            TagAdapter flowAdapter = new TagAdapter<StoryHistoryData>(mContext);
            flowAdapter.addItems(viewType.getLocalHistoryDisplaylist());
            flowLayout.setAdapter(flowAdapter);

            flowAdapter.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(View view, int position) {
                    if (listener != null) {

                        // The analytics event is sent only when a listener is set, while the log
                        // line below runs on every tap.
                        MobclickAgent.onEvent(view.getContext(), UMPoint.Search_Popular.value());

                        StoryHistoryData data = new StoryHistoryData();
                        // 转换后传递数据
                        data.setSearchContent(((StoryHistoryData) viewType.getLocalHistoryDisplaylist().get(position)).getSearchContent());
                        listener.onHistoryClick(data);
                    }

                    Logger.log("onItemClick=" + ((StoryHistoryData) viewType.getLocalHistoryDisplaylist().get(position)).getSearchContent());
                }
            });
        } else {
            flowLayout.setVisibility(View.GONE);
        }
    }


    private void bindClearButton(BaseViewHolder holder, MultiItemEntity item) {
        holder.addOnClickListener(R.id.storyHistoryItemClearTv);
    }

    @Override
    public boolean shouldHideDivider(int itemPosition, RecyclerView parent) {
        // Example: with 5 rows, a history row at position 4 hides its divider and one at position
        // 2 shows it; every row of another type hides its divider.
        int viewType = getItemViewType(itemPosition);
        if (12624 == viewType) {
            // 历史列表的最后一个Item
            return getData().size() - 1 == itemPosition;
        } else {
            return true;
        }
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        int viewType = getItemViewType(position);
        // Only history rows get a 15dp left inset, converted to pixels for the device density;
        // every row gets a zero right inset.
        return 12624 == viewType ? DensityUtil.dip2px(mContext, 15.0F) : 0;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return DensityUtil.dip2px(mContext, 0.0F);
    }

}
