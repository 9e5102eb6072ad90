/*
 * Lists the stories queued for playback, with a count header, a play-mode control, a clear control
 * and a close control. Callers build it through PlayListBuilder, which wraps each StoryAudioInfo
 * in an ItemStoryData and computes a maximum list height, then hands both to the private
 * constructor. The constructor finds the views in mPopupView, sets up dividers whose margins come
 * from the adapter, and marks the story AudioModel reports as current. It then fills the list and
 * shows the icon for the stored play mode. Row taps, clear and mode clicks go to a
 * PlayListListener; updatePlayCount and switchPlayMode change the header and mode only when the
 * caller calls them.
 */
package com.jalmerio.storybox.view.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import razerdp.basepopup.BasePopupWindow;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.bytedance.bdtracker.PlayMode;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.ScreenUtil;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.widget.MaxHeightRecyclerView;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.model.data.ItemStoryData;

import java.util.ArrayList;
import java.util.List;

public class StoryPlayListPopup extends BasePopupWindow implements View.OnClickListener {

    private PlayListAdapter adapter;
    private MaxHeightRecyclerView playListView;
    private TextView countView;
    private ImageView clearIv;
    private ImageView randomIv;
    private ImageView closeIv;
    private LinearLayout modeLayout;
    private PlayListListener listener;


    /**
     * Reached only through this(context) in the builder-driven constructor.
     */
    private StoryPlayListPopup(Activity context) {
        super(context);
    }


    /**
     * this(context) runs the base setup first, and the lookups that follow read mPopupView.
     */
    private StoryPlayListPopup(Activity context, PlayListBuilder builder, int maxHeight) {
        this(context);
        playListView = (MaxHeightRecyclerView) mPopupView.findViewById(R.id.rv_play_list);
        countView = (TextView) mPopupView.findViewById(R.id.tv_play_list_count);
        clearIv = (ImageView) mPopupView.findViewById(R.id.storyPlayListClearIv);
        randomIv = (ImageView) mPopupView.findViewById(R.id.storyPlayListRandomIconIv);
        closeIv = (ImageView) mPopupView.findViewById(R.id.storyPlayListCloseIv);
        modeLayout = (LinearLayout) mPopupView.findViewById(R.id.storyPlayModeLl);
        modeLayout.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        clearIv.setOnClickListener(this);
        // The clear label forwards to onClick as if the clear icon were tapped, so either control
        // reaches listener.onClear.
        mPopupView.findViewById(R.id.storyPlayListClearTv).setOnClickListener(v -> onClick(clearIv));

        // Caps the list at the height the builder computed. A longer list scrolls inside that
        // height.
        playListView.setmMaxHeight(maxHeight);
        adapter = new PlayListAdapter(new ArrayList<>());
        // The current story is read once here. A later change shows only after setCurrentStory is
        // called through getAdapter and the rows are rebound.
        StoryAudioInfo info = AudioModel.getCurrentAudioInfo();
        adapter.setCurrentStory(info);
        playListView.setLayoutManager(new LinearLayoutManager(context));
        // Colour and thickness come from resources. The adapter supplies per-item values through
        // dividerLeftMargin(), which returns 14dp, and dividerRightMargin(), which returns 0.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .color(context.getResources().getColor(R.color.divider))
                .sizeResId(R.dimen.dp_0_5)
                .showLastDivider()
                .marginProvider(adapter)
                .build();
        playListView.addItemDecoration(itemDecoration);
        playListView.setAdapter(adapter);
        // Rows report only their position. The listener decides what a tap or long press does.
        playListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
            }
        });
        // Positions reported to the listener index into this list, in the order addStories added
        // the stories.
        adapter.setNewData(builder.entities);
        PlayMode playMode = AudioModel.getCurrentPlayType();
        updateLoopIcon(playMode);
    }


    /**
     * Shows the count in parentheses after the label: 5 shows the label followed by (5). A count
     * of 0 or less shows the label alone.
     */
    public void updatePlayCount(int count) {
        if (count > 0) {
            countView.setText("播放列表(" + count + ")");
        } else {
            countView.setText("播放列表");
        }
    }

    /**
     * A mode that matches none of the three, including null, leaves the icon as it was.
     */
    public void updateLoopIcon(PlayMode playMode) {
        if (PlayMode.SingleLoop == playMode) {
            randomIv.setImageResource(R.mipmap.icon_single_loop_gray);
        } else if (PlayMode.ListLoop == playMode) {
            randomIv.setImageResource(R.mipmap.icon_list_loop_gray);
        } else if (PlayMode.Rondom == playMode) {
            randomIv.setImageResource(R.mipmap.icon_random_gray);
        }
    }

    // cycles single loop -> list loop -> random -> single loop
    public void switchPlayMode(PlayMode playMode) {
        // Starts from the mode passed in, not from AudioModel. If the argument matches none of the
        // three, nothing is written and the toast below reports whatever AudioModel already holds.
        if (PlayMode.SingleLoop == playMode) {
            AudioModel.setCurrentPlayType(PlayMode.ListLoop);
            randomIv.setImageResource(R.mipmap.icon_list_loop_gray);
        } else if (PlayMode.ListLoop == playMode) {
            AudioModel.setCurrentPlayType(PlayMode.Rondom);
            randomIv.setImageResource(R.mipmap.icon_random_gray);
        } else if (PlayMode.Rondom == playMode) {
            AudioModel.setCurrentPlayType(PlayMode.SingleLoop);
            randomIv.setImageResource(R.mipmap.icon_single_loop_gray);
        }
        // The mode is read back from AudioModel, so the toast reports what was actually stored.
        PlayMode newPlayMode = AudioModel.getCurrentPlayType();
        if (PlayMode.SingleLoop == newPlayMode) {
            ToastUtil.show("已切换至单曲播放");
        } else if (PlayMode.ListLoop == newPlayMode) {
            ToastUtil.show("已切换至列表播放");
        } else if (PlayMode.Rondom == newPlayMode) {
            ToastUtil.show("已切换至随机播放");
        }

    }


    @Override
    public void onClick(View v) {
        // The mode control only notifies the listener. The icon and the stored mode change only
        // when switchPlayMode is called.
        int id = v.getId();
        if (id == R.id.storyPlayListClearIv) {
            if (listener != null) {
                listener.onClear(mContext);
            }
        } else if (id == R.id.storyPlayListCloseIv) {
            dismiss();
        } else if (id == R.id.storyPlayModeLl) {
            if (listener != null) {
                listener.onPlayModeClick();
            }
        }
    }

    /**
     * Gives callers access to the adapter, for example to call setCurrentStory or to replace the
     * rows.
     */
    public PlayListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View initAnimaView() {
        return mPopupView.findViewById(R.id.popup_anima);
    }

    @Override
    public Animator initShowAnimator() {
        return getDefaultAlphaAnimator();
    }

    @Override
    protected View getClickToDismissView() {
        // The whole popup view is the click-to-dismiss area.
        return mPopupView;
    }

    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(mContext).inflate(R.layout.story_play_list, null);
    }


    public static class PlayListBuilder {
        private Activity activity;
        private List<MultiItemEntity> entities = new ArrayList<>();

        /**
         * The -1 is always overwritten in the constructor.
         */
        private int maxHeight = -1;

        public PlayListBuilder(Activity activity) {
            this.activity = activity;
            this.entities = new ArrayList<>();
            // comHeight is only logged and does not affect maxHeight.
            int comHeight = activity.getResources().getDimensionPixelSize(R.dimen.common_height);
            int screenHeight = ScreenUtil.getDisplayMetrics(activity).heightPixels;
            // the list may take up to two thirds of the screen height
            maxHeight = (int) (screenHeight / 3) * 2;
            Logger.info(screenHeight + "屏幕的2/3=" + maxHeight + "---comHeight=" + comHeight);
        }

        /**
         * Numbering restarts at 0 on each call, while entities keeps growing. Two calls with 3
         * stories each give positions 0,1,2,0,1,2. Type 2305 must match the type the adapter
         * registers.
         */
        public PlayListBuilder addStories(List<StoryAudioInfo> infos) {
            int position = 0;
            for (StoryAudioInfo info : infos) {
                ItemStoryData data = new ItemStoryData(info);
                data.setItemType(2305);
                data.setItemPosition(position);
                entities.add(data);
                position++;
            }
            return this;
        }

        /**
         * The builder itself is passed so the constructor can read its entities directly.
         */
        public StoryPlayListPopup build() {
            return new StoryPlayListPopup(activity, this, maxHeight);
        }
    }


    /**
     * Besides binding rows, the adapter supplies the divider margins through MarginProvider.
     */
    class PlayListAdapter extends BaseMultiItemQuickAdapter implements HorizontalDividerItemDecoration.MarginProvider {

        private StoryAudioInfo storyAudioInfo;

        @Override
        protected void convert(BaseViewHolder viewHolder, Object item) {
            convertEntity(viewHolder, (MultiItemEntity) item);
        }

        public PlayListAdapter(List<MultiItemEntity> data) {
            super(data);

            // 2305 is the same type addStories stamps on every entry, so each entry uses
            // story_play_list_item.
            addItemType(2305, R.layout.story_play_list_item);
        }

        public void setCurrentStory(StoryAudioInfo audioInfo) {
            this.storyAudioInfo = audioInfo;
        }

        protected void convertEntity(BaseViewHolder viewHolder, MultiItemEntity entity) {
            convertStory(viewHolder, (ItemStoryData) entity);
        }


        void convertStory(BaseViewHolder viewHolder, ItemStoryData data) {
            StoryAudioInfo info = data.getStoryAudioInfo();
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewHolder.getView(R.id.status_img);
            TextView titleTv = (TextView) viewHolder.getView(R.id.tv_story_play_title);
            titleTv.setText(info.getTitle());
            TextView playPositionTv = (TextView) viewHolder.getView(R.id.tv_play_position);
            TextView timeTv = (TextView) viewHolder.getView(R.id.tv_story_play_time);
            // A missing length clears the text, so a recycled row does not show another story's
            // duration.
            if (info.getStoryLen() != null) {
                timeTv.setText(info.getStoryLen());
            } else {
                timeTv.setText("");
            }
            Logger.debug("---getAdapterPosition-=" + viewHolder.getAdapterPosition() + "-" + viewHolder.getLayoutPosition());
            // The number shown is the 1-based adapter position (the third row shows 3), not the
            // itemPosition set by the builder.
            playPositionTv.setText("" + (viewHolder.getAdapterPosition() + 1));
            // the story currently playing is highlighted with an animated indicator
            if (storyAudioInfo != null && info != null && storyAudioInfo.getStoryId() == info.getStoryId() && storyAudioInfo.getType() == info.getType()) {
                // Points Fresco at an animated image in this app's resources, addressed by package
                // name and a fixed numeric resource id. It plays automatically.
                Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/2131624242");
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                simpleDraweeView.setController(draweeController);
                simpleDraweeView.setVisibility(View.VISIBLE);
                titleTv.setTextColor(mContext.getResources().getColor(R.color.v333333));
                titleTv.setTypeface(Typeface.DEFAULT_BOLD);
                playPositionTv.setTextColor(mContext.getResources().getColor(R.color.v333333));
            } else {
                // Every style the highlight branch sets is reset here, because row views are
                // recycled.
                titleTv.setTextColor(mContext.getResources().getColor(R.color.v666666));
                titleTv.setTypeface(Typeface.DEFAULT);
                playPositionTv.setTextColor(mContext.getResources().getColor(R.color.v666666));
                simpleDraweeView.setVisibility(View.GONE);
            }

        }


        @Override
        public int dividerLeftMargin(int itemPosition, RecyclerView parent) {
            // Every row gets the same 14dp left inset, converted to pixels on each call.
            int spaceSize = DensityUtil.dip2px(mContext, 14.0F);
            return spaceSize;
        }

        @Override
        public int dividerRightMargin(int itemPosition, RecyclerView parent) {
            return 0;
        }
    }


    public void setListener(PlayListListener listener) {
        this.listener = listener;
    }

    /**
     * onClear receives the popup's context. The item callbacks receive positions in the list set
     * by the builder.
     */
    public interface PlayListListener {
        void onPlayModeClick();

        void onClear(Context context);

        void onItemClick(int position);

        void onItemLongClick(int position);
    }

}
