/*
 * Binds timer option rows in a multi-type list, and the constructor maps each of two item type
 * codes to its own layout. Both kinds of row are cast to TimerItem. Ordinary rows hand the item to
 * an ItemTimerVh view, while close rows are drawn here from the item's name and selection state.
 */
package com.jalmerio.storybox.model.audio;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.view.widget.layout.ItemTimerVh;

import java.util.List;

public class TimerAdatper extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Item type codes. An item whose getItemType returns any other value gets no binding in
     * convert.
     */
    public static final int ITEM_TYPE_SELECT_TIME=0x887;
    public static final int ITEM_TYPE_SELECT_TIME_CLOSE=0x888;
    private Context context;
    public TimerAdatper(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context=context;
        addItemType(ITEM_TYPE_SELECT_TIME, R.layout.item_timer_scene);
        addItemType(ITEM_TYPE_SELECT_TIME_CLOSE, R.layout.item_timer_scene_close);
    }

    @Override
    protected void convert(BaseViewHolder helper,MultiItemEntity item) {
        switch (item.getItemType()) {
            case ITEM_TYPE_SELECT_TIME:
                bindData(helper,(TimerItem) item);
                break;
            case ITEM_TYPE_SELECT_TIME_CLOSE:
                TimerItem timerItem=(TimerItem)item;
                LinearLayout ll_item_timer = helper.getView(R.id.ll_item_timer);
                TextView tv_time_close=helper.getView(R.id.tv_time_close);
                // Selection shows as the pressed state of the row plus a change of text color. The
                // else branch resets both, because recycled holders keep the previous row's state.
                if(timerItem.isSelected()) {
                    ll_item_timer.setPressed(true);
                    tv_time_close.setTextColor(Color.parseColor("#FFB600"));
                }else{
                    ll_item_timer.setPressed(false);
                    tv_time_close.setTextColor(Color.parseColor("#666666"));
                }
                helper.setText(R.id.tv_time_close,timerItem.getName());
                break;
            default:
                break;
        }
    }

    public void bindData(BaseViewHolder helper,TimerItem item) {
       ItemTimerVh itemTimerVh=helper.getView(R.id.item_timer_layout);
       itemTimerVh.setData(item);
    }
}
