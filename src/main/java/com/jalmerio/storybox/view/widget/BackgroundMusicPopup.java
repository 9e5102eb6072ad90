/*
 * Shows the background music tracks in a four-column grid and lets the user pick one.
 * onCreatePopupView inflates the layout into contentView, and initViews reads the close button and
 * the grid from it. Nothing is listed until the caller calls loadMusicList with the id to
 * highlight first. A tap stores the chosen id, posts a sticky SelectBackMusicEvent carrying the id
 * and name on the default EventBus, and rebinds every cell so the highlight follows the new
 * choice.
 */
package com.jalmerio.storybox.view.widget;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import razerdp.basepopup.BasePopupWindow;
import de.greenrobot.event.EventBus;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.backgroundMusic.BackgroundMusicEntity;
import com.jalmerio.storybox.model.backgroundMusic.BackgroundMusicUtil;
import com.jalmerio.storybox.model.eventbus.SelectBackMusicEvent;

import java.util.ArrayList;
import java.util.List;

public class BackgroundMusicPopup extends BasePopupWindow implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView closeIv;
    /**
     * The adapter reads this id each time it binds a cell, so changing it and then calling
     * notifyDataSetChanged moves the highlight.
     */
    public int selectedMusicId = 0;
    private View contentView;
    private BackgroundMusicAdapter adapter;
    private Activity activity;

    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    /**
     * Taps on this view dismiss the popup. It is the same view that initAnimaView returns for the
     * show animation.
     */
    protected View getClickToDismissView() {
        return contentView.findViewById(R.id.popup_select_background);
    }

    public Animator initShowAnimator() {
        return getDefaultAlphaAnimator();
    }

    public View onCreatePopupView() {
        // The inflated root is kept in contentView because initViews, getClickToDismissView and
        // initAnimaView all look up children through it.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_background, null);
        return contentView;
    }
    @Override
    public View initAnimaView() {
        return contentView.findViewById(R.id.popup_select_background);
    }

    public BackgroundMusicPopup(Activity context) {
        super(context);
        this.activity = context;
        initViews();
    }
    private void initViews() {
        if(contentView!=null){
            closeIv = (ImageView) contentView.findViewById(R.id.closeIV);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popup_select_bgm);
            closeIv.setOnClickListener(this);
        }
    }

    /**
     * The id is stored before the adapter is built, so the first bind already highlights the
     * matching cell.
     */
    public void loadMusicList(int selectedMusicId){
        this.selectedMusicId = selectedMusicId;
        ArrayList<MultiItemEntity> musicList = BackgroundMusicUtil.getMusicList(mContext);
        adapter = new BackgroundMusicAdapter(musicList);
        GridLayoutManager lm = new GridLayoutManager(activity,4);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter parameter hides the field of the same name, and loadMusicList's
                // parameter hides selectedMusicId. The id is stored before the event and the
                // rebind below, so both use the new choice.
                BackgroundMusicPopup.this.selectedMusicId = ((BackgroundMusicEntity)adapter.getData().get(position)).getMusicId();
                // The name comes from the same entity as the id, so the event pairs them.
                String name = ((BackgroundMusicEntity)adapter.getData().get(position)).getMusicName();
                SelectBackMusicEvent event = new SelectBackMusicEvent();
                event.setMusicNum(BackgroundMusicPopup.this.selectedMusicId);
                event.setMusiceName(name);
                // Because the event is sticky, the bus keeps the latest one, and a subscriber that
                // registers after the tap still receives it.
                EventBus.getDefault().postSticky(event);
                BackgroundMusicPopup.this.adapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeIV){
            dismiss();
        }
    }
    /**
     * convert casts each item to MultiItemEntity and then to BackgroundMusicEntity. The list from
     * getMusicList must therefore hold only BackgroundMusicEntity objects.
     */
    class BackgroundMusicAdapter extends BaseMultiItemQuickAdapter {

        @Override
        protected void convert(BaseViewHolder viewHolder, Object item) {
            convertEntity(viewHolder, (MultiItemEntity) item);
        }

        public BackgroundMusicAdapter(List<MultiItemEntity> data) {
            super(data);
            // Only item type 0 is registered, and it maps to the item_yinxiao layout.
            addItemType(0, R.layout.item_yinxiao);
        }

        protected void convertEntity(BaseViewHolder viewHolder, MultiItemEntity entity) {
            convertBackgroundMusic(viewHolder, (BackgroundMusicEntity)entity);
        }

        void convertBackgroundMusic(BaseViewHolder viewHolder, BackgroundMusicEntity info){
            TextView textView = viewHolder.getView(R.id.tv_yinxiao_name);
            textView.setText(info.getMusicName());
            // Both branches set the selected state, colour and fake bold, because cells are
            // recycled and would otherwise keep another track's styling. Example: with
            // selectedMusicId 3 and tracks 1 to 8, only the cell for track 3 is highlighted.
            if (selectedMusicId == info.getMusicId()){
                textView.setSelected(true);
                textView.setTextColor(Color.parseColor("#FFB600"));
                textView.getPaint().setFakeBoldText(true);
            }else {
                textView.setSelected(false);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.getPaint().setFakeBoldText(false);
            }
        }
    }
}
