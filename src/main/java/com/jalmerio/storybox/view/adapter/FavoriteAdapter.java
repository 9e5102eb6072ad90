/*
 * Binds a favorites list made of two header variants, stories and voice recordings. Both headers
 * share one layout and both content types share another. Dispatch uses the holder's view type, and
 * each content entity is cast to Story or VoiceItemData to match. Rows only fill text and register
 * click or long-click ids on child views; handling those clicks is left to listeners on the
 * adapter. The static type fields can be read directly or through the Companion instance.
 */
package com.jalmerio.storybox.view.adapter;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.data.ret.VoiceItemData;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FavoriteAdapter extends BaseMultiItemQuickAdapter {
    private boolean editable = true;
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    public static int typeHeaderPlay = 100;
    public static int typeHeaderClear = 101;
    public static int typeStory = 1;
    public static int typeVoice = 8;

    public static final int getTypeHeaderPlay() {
        return typeHeaderPlay;
    }

    public static final int getTypeHeaderClear() {
        return typeHeaderClear;
    }

    public static final int getTypeStory() {
        return typeStory;
    }

    public static final int getTypeVoice() {
        return typeVoice;
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        convertItem(holder, (MultiItemEntity) o);
    }

    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The holder's view type picks the branch, so each content entity must report the type
        // that matches its class. A Story reporting typeVoice, for example, fails the cast with
        // ClassCastException.
        int type = helper.getItemViewType();
        if(type == typeHeaderPlay) {
            this.renderPlayHeader(helper);
        } else if(type == typeHeaderClear) {
            this.renderClearHeader(helper);
        } else if(type == typeStory) {
            Story sb = (Story)item;
            this.renderStoryItem(helper, sb);
        } else if(type == (typeVoice)) {
            VoiceItemData voice = (VoiceItemData)item;
            this.renderVoiceItem(helper, voice);
        }

    }

    /**
     * Play-only header: tvStart is hidden, and only tvRandom is clickable, keeping the layout's
     * own label text.
     */
    private final void renderPlayHeader(BaseViewHolder holder) {
        holder.setVisible(R.id.tvStart, false);
        holder.addOnClickListener(R.id.tvRandom);
    }

    /**
     * The clear header reuses the same layout. It relabels both text views, shows ll_clear_all,
     * and makes ll_play_all and ll_clear_all clickable instead of tvRandom.
     */
    private final void renderClearHeader(BaseViewHolder holder) {
        holder.setText(R.id.tvRandom, (CharSequence)"播放全部");
        holder.setText(R.id.tvStart, (CharSequence)"清空");
        holder.setVisible(R.id.ll_clear_all, true);
        holder.addOnClickListener(R.id.ll_play_all);
        holder.addOnClickListener(R.id.ll_clear_all);
    }

    /**
     * Fills title, source length and play count, with the count turned into text by String.valueOf
     * so 0 shows as "0". Each checkExpressionValueIsNotNull call throws if getView returned null
     * for that id.
     */
    private final void renderVoiceItem(BaseViewHolder holder, VoiceItemData data) {
        View view = holder.getView(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(view, "holder.getView<TextView>(R.id.title)");
        TextView titleView = (TextView)view;
        titleView.setText((CharSequence)data.getTitle());
        view = holder.getView(R.id.tv_time);
        Intrinsics.checkExpressionValueIsNotNull(view, "holder.getView<TextView>(R.id.tv_time)");
        TextView timeView = (TextView)view;
        timeView.setText((CharSequence)data.getSource_len());
        view = holder.getView(R.id.tvCount);
        Intrinsics.checkExpressionValueIsNotNull(view, "holder.getView<TextView>(R.id.tvCount)");
        TextView countView = (TextView)view;
        countView.setText((CharSequence)String.valueOf(data.getPlay_count()));
        // Long clicks on the whole row layout go to the adapter's child long-click listener.
        holder.addOnLongClickListener(R.id.default_layout);
    }

    /**
     * Story rows share the voice layout but write only title and voice length, taken from the
     * collect fields.
     */
    private final void renderStoryItem(BaseViewHolder holder, Story story) {
        View view = holder.getView(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(view, "holder.getView<TextView>(R.id.title)");
        TextView titleView = (TextView)view;
        titleView.setText((CharSequence)story.getCollect_title());
        view = holder.getView(R.id.tv_time);
        Intrinsics.checkExpressionValueIsNotNull(view, "holder.getView<TextView>(R.id.tv_time)");
        TextView timeView = (TextView)view;
        timeView.setText((CharSequence)story.getVoice_len());
        holder.addOnLongClickListener(R.id.default_layout);
    }

    /**
     * Stores the flag, then forces every bound row to rebind.
     */
    public final void setEditable(boolean editable) {
        this.editable = editable;
        this.notifyDataSetChanged();
    }

    public FavoriteAdapter(@Nullable List data) {
        super(data);
        // Both headers map to one layout and both content types to another; the render methods
        // supply the differences.
        this.addItemType(typeHeaderPlay, R.layout.story_download_header_item);
        this.addItemType(typeHeaderClear, R.layout.story_download_header_item);
        this.addItemType(typeStory, R.layout.story_collect_default_item);
        this.addItemType(typeVoice, R.layout.story_collect_default_item);
    }

    /**
     * Forwards to the static type getters so they can be read through FavoriteAdapter.Companion.
     */
    public static final class Companion {
        public final int getTypeHeaderPlay() {
            return FavoriteAdapter.getTypeHeaderPlay();
        }

        public final int getTypeHeaderClear() {
            return FavoriteAdapter.getTypeHeaderClear();
        }

        public final int getTypeStory() {
            return FavoriteAdapter.getTypeStory();
        }

        public final int getTypeVoice() {
            return FavoriteAdapter.getTypeVoice();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
