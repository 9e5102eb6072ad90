/*
 * Shows the sound effect tracks in a four-column grid and lets the user pick one. The flow matches
 * the background music popup: onCreatePopupView fills contentView, initViews wires the close
 * button and the grid, and loadYinXiaoList builds the adapter. Here the choice is tracked by name
 * rather than id. A tap stores the name in selectedName, posts a sticky SelectYinXiaoMusicEvent
 * carrying only that name, and rebinds all cells.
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
import com.jalmerio.storybox.model.eventbus.SelectYinXiaoMusicEvent;

import java.util.ArrayList;
import java.util.List;

public class YinXiaoMusicPopup extends BasePopupWindow implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView closeIv;
    private View contentView;
    private YinXiaoMusicAdapter adapter;
    private Activity activity;
    /**
     * Written by the click handler and read by the adapter when it binds each cell.
     */
    String selectedName = "";

    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    protected View getClickToDismissView() {
        // The same view serves as the dismiss target and as the animated view in initAnimaView.
        return contentView.findViewById(R.id.popup_select_yinxiao);
    }

    public Animator initShowAnimator() {
        return getDefaultAlphaAnimator();
    }

    public View onCreatePopupView() {
        // Kept in contentView because the other overrides and initViews read children through it.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_yinxiao, null);
        return contentView;
    }
    @Override
    public View initAnimaView() {
        return contentView.findViewById(R.id.popup_select_yinxiao);
    }

    public YinXiaoMusicPopup(Activity context) {
        super(context);
        this.activity = context;
        initViews();
    }

    private void initViews() {
        if(contentView!=null){
            closeIv = (ImageView) contentView.findViewById(R.id.closeIV);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popup_yinxiao);
            closeIv.setOnClickListener(this);
        }
    }

    /**
     * Takes no starting selection, so selectedName keeps whatever an earlier tap stored. The list
     * from getYinXiaoMusicList must hold BackgroundMusicEntity objects, because the handler and
     * the adapter cast to that type.
     */
    public void loadYinXiaoList(){
        ArrayList<MultiItemEntity> yinXiaoMusicList = BackgroundMusicUtil.getYinXiaoMusicList(mContext);
        adapter = new YinXiaoMusicAdapter(yinXiaoMusicList);
        GridLayoutManager lm = new GridLayoutManager(activity,4);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The name is stored before the event is posted and before the rebind, so both use
                // the new choice.
                selectedName = ((BackgroundMusicEntity)adapter.getData().get(position)).getMusicName();
                SelectYinXiaoMusicEvent event = new SelectYinXiaoMusicEvent();
                event.setYxName(selectedName);
                // Sticky, so a subscriber that registers later still gets the latest choice.
                EventBus.getDefault().postSticky(event);
                // The handler's adapter parameter shadows the field, hence the outer-class
                // qualifier.
                YinXiaoMusicPopup.this.adapter.notifyDataSetChanged();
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
     * Casts each item to BackgroundMusicEntity. Only item type 0 is registered.
     */
    class YinXiaoMusicAdapter extends BaseMultiItemQuickAdapter {

        @Override
        protected void convert(BaseViewHolder viewHolder, Object item) {
            convertEntity(viewHolder, (MultiItemEntity) item);
        }

        public YinXiaoMusicAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_yinxiao);
        }

        protected void convertEntity(BaseViewHolder viewHolder, MultiItemEntity entity) {
            convertYinXiaoMusic(viewHolder, (BackgroundMusicEntity)entity);
        }

        void convertYinXiaoMusic(BaseViewHolder viewHolder, BackgroundMusicEntity info){
            TextView textView = viewHolder.getView(R.id.tv_yinxiao_name);
            textView.setText(info.getMusicName());
            // Both branches set the selected state, colour and fake bold, so recycled cells do not
            // keep another track's styling.
            if (selectedName == info.getMusicName()){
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
