/*
 * A list row that finds its icon, title, right text, badge, arrow and right icon children once
 * inflation finishes, then fills them or toggles their visibility through setters. bindItem is the
 * main entry. It shows or hides the icon, sets the title, shows the right text only when it is
 * non-empty, and hides the badge. Every setter uses a field assigned in onFinishInflate, so the
 * inflated layout must contain those ids before any setter is called.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.jalmerio.storybox.R;

public class HomeDefaultItemLayout extends RelativeLayout {

    private ImageView icon;


    private TextView title;
    private TextView rightContent;
    private TextView redOval;
    private ImageView rightArrow;
    private ImageView rightIcon;

    public HomeDefaultItemLayout(Context context) {
        super(context);
    }

    public HomeDefaultItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDefaultItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null for any id missing from the inflated layout, and the setters
        // that use that field would then fail.
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        rightContent = (TextView) findViewById(R.id.right_content);
        redOval = (TextView) findViewById(R.id.tv_red_oval);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
    }

    public void bindItem(int iconId, String tTitle, String content) {
        // A resource id of zero or below hides the icon with GONE, which frees its layout space; a
        // positive id shows it.
        if (iconId > 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconId);
        } else {
            icon.setVisibility(View.GONE);
        }
        title.setText(tTitle);
        if (TextUtils.isEmpty(content)) {
            rightContent.setVisibility(View.GONE);
        } else {
            rightContent.setVisibility(View.VISIBLE);
            rightContent.setText(content);
        }
        // INVISIBLE hides the badge but keeps its space reserved in the row.
        redOval.setVisibility(View.INVISIBLE);
    }

    public void setRightIcon(int id) {
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageResource(id);
    }


    /**
     * Returns the right text view itself, so callers can change it beyond what the setters here
     * cover.
     */
    public TextView getRightTv() {
        return rightContent;
    }

    /**
     * Uses the same check as bindItem: null or an empty string hides the text instead of showing
     * an empty view.
     */
    public void setRightContent(String content) {
        if (TextUtils.isEmpty(content)) {
            rightContent.setVisibility(View.GONE);
        } else {
            rightContent.setVisibility(View.VISIBLE);
            rightContent.setText(content);
        }
    }

    public void setRightIcoVisible(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    /**
     * Expects a color resource id, which is resolved through this view's resources, not an ARGB
     * value.
     */
    public void setRightContentColor(@ColorRes int color) {
        rightContent.setTextColor(getResources().getColor(color));
    }

    /**
     * The size is taken in scaled pixels, so it follows the user's font-scale setting.
     */
    public void setRightContentSize(int size) {
        rightContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRightArrowVisible(int visibility) {
        rightArrow.setVisibility(visibility);
    }
}
