/*
 * Shows a full-window popup with a three-column grid of timer options for StoryTimerManager. The
 * constructor builds the PopupWindow around an inflated layout, then fills the grid and marks the
 * option that matches the manager's current value. Tapping a timed option starts the manager with
 * that item's type and value. The other option starts and then stops it. Either tap closes the
 * popup, and so does the cancel area. show displays the popup centred over the activity's content
 * with a fade-in, and dismissPopup hides it.
 */
package com.jalmerio.storybox.view.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.audio.StoryTimerManager;
import com.jalmerio.storybox.model.audio.TimerAdatper;
import com.jalmerio.storybox.model.audio.TimerItem;
import com.jalmerio.storybox.model.audio.TimerManager;

import java.util.ArrayList;
import java.util.List;

public class TimerPopup implements View.OnClickListener {
    protected Activity activity;
    protected PopupWindow popupWindow;
    protected View contentView;
    private View rootView;

    private LinearLayout cancelLayout;
    private RecyclerView timerList;
    private TimerAdatper adapter;
    private List<MultiItemEntity> timerItems;
    private int anchorIndex = -1;

    /**
     * construct an instance
     *
     * @param activity
     */
    public TimerPopup(Activity activity) {
        this.activity = activity;
        // Width and height of -1 equal ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers
        // the whole window.
        initPopup(activity, -1, -1);
        // Must run after initPopup, because rootView is only set by createContentView; called
        // earlier, the null check would skip all setup.
        setupViews();
    }

    private void initPopup(Activity activity, int width, int height) {
        this.activity = activity;
        contentView = createContentView();
        contentView.setFocusableInTouchMode(true);
        this.popupWindow = new PopupWindow(contentView, width, height);
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable is set so that outside touches can dismiss the window on platform
        // versions that need a background for that.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置点击屏幕其它地方弹出框消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Window animation is switched off; the fade-in comes from the ObjectAnimator in
        // showPopup.
        popupWindow.setAnimationStyle(0);
    }

    /**
     * create a popup content view
     *
     * @return
     */
    public View createContentView() {
        // Inflated with no parent, so the popup's size comes from the PopupWindow, not the
        // layout's root params.
        rootView = LayoutInflater.from(activity).inflate(R.layout.popup_timer_slide, null);
        return rootView;
    }


    private void setupViews() {
        if (rootView != null) {
            cancelLayout = (LinearLayout) rootView.findViewById(R.id.llCancel);
            timerList = (RecyclerView) rootView.findViewById(R.id.list);

            timerItems=new ArrayList<>();
            // Each TimerItem gets a type, a data value, a label and a number that the click
            // handler matches against the adapter's item view type.
            timerItems.add(new TimerItem(TimerManager.Type.TIME,15,"15",2183));
            timerItems.add(new TimerItem(TimerManager.Type.TIME,30,"30",2183));
            timerItems.add(new TimerItem(TimerManager.Type.TIME,60,"60",2183));
            timerItems.add(new TimerItem(TimerManager.Type.TIME,90,"90",2183));
            timerItems.add(new TimerItem(TimerManager.Type.NOME,0,"不开启",2184));
            for (int i = 0; i <timerItems.size() ; i++) {
                // Marks as selected the item whose data equals the manager's current data time.
                // Example: a current value of 30 selects only the second item, and 0 selects the
                // last; if nothing matches, no item is selected.
                if (((TimerItem) timerItems.get(i)).getData() == StoryTimerManager.getInstance().getDataTime()){
                    ((TimerItem) timerItems.get(i)).setSelected(true);
                }else {
                    ((TimerItem) timerItems.get(i)).setSelected(false);
                }
            }



            // The adapter starts empty and receives the list only after the layout manager and
            // adapter are attached to the RecyclerView.
            adapter = new TimerAdatper(activity, new ArrayList<>());
            timerList.setLayoutManager(new GridLayoutManager(activity, 3));
            timerList.setAdapter(adapter);
            adapter.setNewData(timerItems);
            cancelLayout.setOnClickListener(this);
            timerList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                    // Chooses the action from the tapped item's view type; any other type does
                    // nothing and leaves the popup open.
                    int itemType = adapter.getItemViewType(position);
                    switch (itemType){
                        case 2183:
                            TimerItem item= (TimerItem) adapter.getData().get(position);
                            StoryTimerManager.getInstance().start(item.getType(),item.getData());
                            dismissPopup();
                            break;
                            case 2184:
                                TimerItem item2= (TimerItem) adapter.getData().get(position);
                                StoryTimerManager.getInstance().start(item2.getType(),item2.getData());
                                // The last option passes its own type and 0 to start and then
                                // calls stop, leaving the timer stopped.
                                StoryTimerManager.getInstance().stop();
                                dismissPopup();
                            break;
                    }

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        // Only cancelLayout registers this listener, so any click that reaches here closes the
        // popup.
        dismissPopup();
    }

    /**
     * show popup,should call this method,all about the popup display
     */
    public void show() {
        try {
            // Passing 0 and null picks the branch that anchors to android.R.id.content; any
            // exception from showing is logged and swallowed.
            showPopup(0, null);
        } catch (Exception e) {
            Logger.error("show error");
            e.printStackTrace();
        }
    }

    /**
     * Handles three combinations of arguments. With a non-zero id and a non-null view, no branch
     * shows the window, but the fade animator still starts.
     */
    private void showPopup(int rootViewId, View popupView) {
        if (rootViewId == 0 && popupView != null) {
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        } else if (rootViewId != 0 && popupView == null) {
            // Skips showing on an activity that is already finishing.
            if (activity.isFinishing()) {
                return;
            }
            popupWindow.showAtLocation((View) activity.findViewById(rootViewId), Gravity.CENTER, 0, 0);
        } else if (rootViewId == 0 && popupView == null) {
            if (activity.isFinishing()) {
                return;
            }
            popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        }
        // Fades the content from transparent to opaque over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(popupWindow.getContentView(), "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.start();
    }


    /**
     * dismiss popup, if it is showing
     */
    public void dismissPopup() {
        // Requires a non-null activity; a popup that isn't showing is left alone.
        if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
            Log.i("pop", "xiajia slideRecordBottomPopup.dismiss();");
            popupWindow.dismiss();
        }


    }
}
