/*
 * Shows a full-screen portrait pager of guide images with a row of dot indicators, and keeps the
 * dots and the enter button in step with the selected page. Swiping fires onPageSelected, and
 * tapping a dot goes through onClick and selectPage. Both paths end in updateDots, which uses the
 * shared currentPage to clear the previous dot. The dot row is hidden and the button shown only on
 * the last page. Tapping the button stores a preference flag, opens MainActivity with this
 * intent's data, then finishes.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.BaseActivity;
import com.bytedance.bdtracker.PreferenceHelper;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.view.adapter.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ImageView[] dotViews; // 小圆点
    private int currentPage;
    private List<View> pageViews;
    private ViewListPagerAdapter adapter;
    private View loginButton;
    /**
     * The length of this array sets the page count, the number of dots read from ll_dot and the
     * last-page index, so ll_dot must hold at least this many ImageView children.
     */
    private static final int[] guideImages = new int[]{
            R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideToolbar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//横竖屏问题
        setContentView(R.layout.guide_activity);
        setDarkStatusBar(true);
        loginButton = findViewById(R.id.bt2login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the guide under KEY_DISPLAY_GUIDE before leaving, and setData carries
                // any launch URI of this activity on to MainActivity.
                PreferenceHelper.getInstance().putBoolean("KEY_DISPLAY_GUIDE", true);
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                intent.setData(getIntent().getData());
                startActivity(intent);
                // Finishing removes the guide from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        });
        pageViews = new ArrayList<>();
        // 将要分页显示的View装入数组中
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);

            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(guideImages[i]);
            iv.setFitsSystemWindows(true);
            pageViews.add(iv);
        }
        viewPager = findViewById(R.id.viewpager);
        adapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        initToolbar();
    }

    private void initToolbar() {
        // 装小圆点的ViewGroup
        LinearLayout linearLayout = findViewById(R.id.ll_dot);
        // Must run after setContentView, because the dots are the existing children of ll_dot
        // rather than views created here.
        dotViews = new ImageView[guideImages.length];
        // 循环取得小圆点图片
        for (int i = 0; i < guideImages.length; i++) {
            dotViews[i] = (ImageView) linearLayout.getChildAt(i);
            dotViews[i].setEnabled(false);// 都设为未选中状态
            dotViews[i].setOnClickListener(this);
            dotViews[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }
        // Starts with only the first dot enabled; updateDots depends on currentPage matching the
        // one enabled dot.
        currentPage = 0;
        dotViews[currentPage].setEnabled(true);// 设为选中状态
    }

    private void selectPage(int position) {
        // Ignores indexes outside the page range.
        if (position < 0 || position >= guideImages.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    //更新小圆点
    private void updateDots(int position) {
        // An unchanged position returns early, so when a dot tap and the resulting page selection
        // both call this, the later call does nothing.
        if (position < 0 || position > guideImages.length - 1 || currentPage == position) {
            return;
        }
        dotViews[position].setEnabled(true);// 设为选中状态
        dotViews[currentPage].setEnabled(false);// 取消上一选中状态
        currentPage = position;
        LinearLayout linearLayout = findViewById(R.id.ll_dot);
        // With three images, position 2 hides the dot row and positions 0 and 1 show it.
        if ((guideImages.length - 1) == position) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        updateDots(arg0);
        // With three images the button appears only at index 2; INVISIBLE, unlike GONE, keeps its
        // layout space.
        if (guideImages.length - 1 == arg0) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index set in initToolbar.
        int pos = (Integer) v.getTag();
        selectPage(pos);
        updateDots(pos);
    }

    public void onEvent(Object event) {

    }
}
