/*
 * Shows a mixed list of story rows, voice rows and separator rows, and tells a flexible divider
 * decoration how to draw between them. The constructor maps each type id to a layout. For each
 * bound row, convert passes to convertItem, which checks the view type and hands the item to a
 * bind method that fills a custom row view. The same type ids decide which rows get a divider.
 */
package com.jalmerio.storybox.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.DensityUtil;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.data.VoiceInfo;
import com.jalmerio.storybox.view.widget.layout.LayoutIWillSpeakStoryVh;
import com.jalmerio.storybox.view.widget.layout.LayoutSearchStoryVh;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 标签列表adapter
 */
public final class LabelListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements FlexibleDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {

    /**
     * Type ids used by the constructor, convertItem and shouldHideDivider; an item's getItemType
     * must return one of them to get a layout, and only storyType is exposed through Companion.
     */
    public static int storyType = 513;
    private static int voiceType = 514;
    private static int lineType = 6;
    public static final Companion Companion = new Companion(null);

    public LabelListAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        this.addItemType(storyType, R.layout.vh_story_search_layout );
        this.addItemType(voiceType, R.layout.item_iwill_speak);
        this.addItemType(lineType,R.layout.vh_line);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        convertItem(helper, item);
    }

    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        // The holder's view type comes from the item's getItemType, so a type that does not match
        // the item's class makes the cast below throw ClassCastException. Separator rows match no
        // branch and are left as inflated.
        int itemViewType = helper.getItemViewType();
        if (itemViewType == storyType) {
            bindStory(helper, (Story) item);
        } else if (itemViewType == voiceType) {
            bindVoice(helper, (VoiceInfo) item);
        }

    }

    /**
     * The play count is turned into text with String.valueOf before it reaches the row view.
     */
    private void bindStory(BaseViewHolder helper, Story following){
        ((LayoutSearchStoryVh) helper.getView(R.id.layout_search_story_vh)).bindStoryView(following.getCollectimg(),
                following.getCollect_title(), following.getVoice_len(), String.valueOf(following.getPlay_count()));
    }

    /**
     * 绑定数据
     */
    private void bindVoice(BaseViewHolder mBaseViewHolder, VoiceInfo info) {
        ((LayoutIWillSpeakStoryVh) mBaseViewHolder.getView(R.id.itemIWiLLSpeakLayout)).bindStory(info.getVoice_id(), info.getTitle(),
                info.getPlay_count(), 0, info.getCover());
    }


    @Override
    public int dividerLeftMargin(int i, RecyclerView recyclerView) {
        // Each divider is inset 14 dp on the left, converted to pixels for this adapter's context,
        // and 0 on the right.
        return DensityUtil.dpToPx(this.mContext, 14.0f);
    }

    @Override
    public boolean shouldHideDivider(int i, RecyclerView recyclerView) {
        // Rows of lineType get no divider; every other row does.
        return this.getItemViewType(i) == lineType;
    }

    @Override
    public int dividerRightMargin(int i, RecyclerView recyclerView) {
        return 0;
    }

    /**
     * Exposes only the story type id. The DefaultConstructorMarker constructor argument is ignored.
     */
    public static final class Companion {
        public final int getStoryType() {
            return LabelListAdapter.storyType;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
