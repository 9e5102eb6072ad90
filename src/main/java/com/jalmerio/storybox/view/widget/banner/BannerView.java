/*
 * A banner widget that inflates an auto-scrolling pager and a row of dot indicators, and owns the
 * BannerAdapter behind the pager. Callers pass data, corner radius, aspect ratio and listener
 * through it to the adapter. setDatas also rebuilds one dot per banner. The inner
 * PageChangeListener keeps the selected dot matched to the current page modulo the banner count
 * and reports drag start and end to the listener. Auto-scroll is started and stopped by callers
 * through ViewPageAutoScroll.
 */
package com.jalmerio.storybox.view.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.viewpager.widget.ViewPager;

import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.ScreenTools;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.BannerBean;

import java.util.List;

public class BannerView extends RelativeLayout {

    private Context context;
    private BannerAdapter adapter;
    private ViewPageAutoScroll viewPager;
    private ButtonBarLayout dotsLayout;
    /**
     * Holds the dp value last passed in; the pixel value goes only into the layout params.
     */
    private int bottomMargin = 0;


    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * The inflated layout must contain buttonPanel and viewPageAutoScroll; the page listener is
     * added before the adapter is set.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_auto_scroll, this);
        dotsLayout =findViewById(R.id.buttonPanel);
        viewPager = findViewById(R.id.viewPageAutoScroll);
        adapter = new BannerAdapter(context);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(adapter);
    }

    /**
     * set about banner area of round corner radius
     * @param round
     */
    public void setRoundRadius(int round){
        adapter.setRadius(round);
    }

    /**
     * 设置项目banner图的aspectRatio
     */
    public void setBannerAspectRatio(float aspectRatio){
        if(adapter!=null){
            adapter.setAspectRatio(aspectRatio);
        }
    }


    /**
     * 设置小圆点距离底部的margin值
     * @param bottomMargin
     */
    public void setButtonPanelMarginBottom(int bottomMargin){
        this.bottomMargin=bottomMargin;
        LayoutParams layoutParams= (LayoutParams) dotsLayout.getLayoutParams();
        // LayoutParams here resolves to RelativeLayout.LayoutParams, so the cast needs
        // dotsLayout's parent to be a RelativeLayout; the margin is converted from dp to px.
        layoutParams.bottomMargin=DensityUtil.dip2px(context,bottomMargin);
        dotsLayout.setLayoutParams(layoutParams);
    }

    public void setDatas(List<BannerBean> datas) {
        // The adapter isn't notified here; refresh calls notifyDataSetChanged.
        adapter.setBanners(datas);
        dotsLayout.removeAllViews();
        // A single banner gets no dots. Example: 3 banners give three dots with the first
        // selected.
        if (datas.size() > 1) {
            for (int i = 0; i < datas.size(); i++) {
                if (i == 0) {
                    addDot(true);
                } else {
                    addDot(false);
                }
            }
        }
    }

    public List<BannerBean> getBannerList() {
        return adapter.getBanners();
    }


    public void clearBanners() {
        // Clears, in place, the list that was passed to setDatas, since the adapter holds that
        // same list.
        adapter.getBanners().clear();
        adapter.notifyDataSetChanged();
        dotsLayout.removeAllViews();
    }

    private void addDot(boolean isSelect) {
        AppCompatImageView img = new AppCompatImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 4dp on each side leaves 8dp between neighbouring dots.
        params.setMargins(ScreenTools.instance(getContext()).dp2px(4), 0, ScreenTools.instance(getContext()).dp2px(4), 0);
        img.setLayoutParams(params);
        // Selection shows only through the view's selected state, so the background must reflect
        // that state.
        img.setBackgroundResource(R.drawable.dot_normal);

        if (isSelect) {
            img.setSelected(true);
        }
        dotsLayout.addView(img);
    }

    public void startAutoScroll() {
        // Advances every 3000 ms.
        viewPager.startAutoScroll(3000);
    }

    public void stopAutoScroll() {
        viewPager.stopTimer();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            viewPager.setCurrentItem(adapter.getItemPosition(0));
        }
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public void setOnBannerListener(OnBannerListener listener) {
        adapter.setListener(listener);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        private boolean firstScroll = true;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // onPageSelected isn't called for the page shown at start, so the first scroll
            // callback syncs the dots once.
            if (firstScroll) {
                firstScroll = false;
                updateDots(position % adapter.getBanners().size());
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Example: with 3 banners, page 1000 selects dot 1.
            updateDots(position % adapter.getBanners().size());
        }

        private void updateDots(int selectedPosition) {
            for (int index = 0; index < dotsLayout.getChildCount(); index++) {
                if (index == selectedPosition) {
                    // The dot row can be empty when there is a single banner, and then this loop
                    // does nothing.
                    dotsLayout.getChildAt(selectedPosition).setSelected(true);
                } else {
                    dotsLayout.getChildAt(index).setSelected(false);

                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 1 is ViewPager.SCROLL_STATE_DRAGGING; both idle and settling report end, so one
            // swipe can trigger onScrollEnd twice.
            if (state == 1) {
                if (adapter.getListener() != null) {
                    adapter.getListener().onScrollStart();
                }
            } else {
                if (adapter.getListener() != null) {
                    adapter.getListener().onScrollEnd();
                }
            }
        }
    }

    /**
     * getTitle supplies the image URL for a banner index; the other three methods receive clicks
     * and drag start and end.
     */
    public interface OnBannerListener {
        String getTitle(int position);

        void onItemClick(View v, int position);

        void onScrollStart();

        void onScrollEnd();
    }
}
