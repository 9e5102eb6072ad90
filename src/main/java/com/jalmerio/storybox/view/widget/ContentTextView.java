/*
 * Shows a block of text that can be collapsed to a set number of lines, with a bottom button that
 * switches between the collapsed and the full text. The layout is inflated and styled from XML
 * attributes when the view is built, and callers then pass the text and a starting state through
 * setContent. The lineType field drives everything: setContent, onMeasure, onClick and toggle each
 * read and change it, and they set the text view's line limit and the button's label and arrow
 * icon to match. When setContent is given INIT, the next measure pass counts the lines itself,
 * picks MORE or GONE, and reports the choice to the listener.
 */
package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.util.DensityUtil;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.Constant;

public class ContentTextView extends LinearLayout implements View.OnClickListener {
    /**
     * onExpand and onCollapse fire from onClick and toggle before lineType changes;
     * onLineTypeChanged fires only from the INIT measure pass, with MORE or GONE.
     */
    public interface OnClickMoreListener {
        void onExpand();
        void onCollapse();
        void onLineTypeChanged(Constant.ContentLineType lineType);
    }
    private String tag = "ContentTextView";
    private TextView moreTextView;
    private Button moreButton;
    private LinearLayout bottomLayout;
    /**
     * Starts as null, which matches no branch in updateState and is passed straight through by
     * onMeasure, so nothing is decided until setContent sets a type.
     */
    private Constant.ContentLineType lineType;
    /**
     * Holds the raw string last given to setContent, before any HTML parsing; setMoreTv does not
     * change it.
     */
    private String contentStr = "";
    private OnClickMoreListener moreListener;
    /**
     * Line limit for the collapsed state; 2 unless the ctv_maxLines attribute gives another value.
     */
    private int maxLines = 2;
    /**
     * When true, the whole bottom row is hidden in every state, so the button cannot be reached.
     */
    private boolean hideBottom;

    public ContentTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public ContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The inflated layout must hold views with ids moreTv, moreBtn and llButtom of the types
        // cast to below.
        LayoutInflater.from(getContext()).inflate(R.layout.content_textview, this);
        moreTextView = (TextView) findViewById(R.id.moreTv);
        moreButton = (Button) findViewById(R.id.moreBtn);
        bottomLayout = (LinearLayout) findViewById(R.id.llButtom);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContentTextView, 0, 0);
            moreTextView.setText(typedArray.getText(R.styleable.ContentTextView_ctv_contentText));
            moreTextView.setTextColor(typedArray.getColor(R.styleable.ContentTextView_ctv_contentTextColor, moreTextView.getCurrentTextColor()));
            // Sizes are read in pixels and applied with COMPLEX_UNIT_PX, so the
            // DensityUtil.toPixels fallback is passed as a pixel size too.
            moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.ContentTextView_ctv_contentTextSize, DensityUtil.toPixels(getResources(), 17.0F)));
            moreButton.setText(typedArray.getText(R.styleable.ContentTextView_ctv_moreBtnText));
            moreButton.setTextColor(typedArray.getColor(R.styleable.ContentTextView_ctv_moreBtnTextColor, moreButton.getCurrentTextColor()));
            moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.ContentTextView_ctv_moreBtnTextSize, DensityUtil.toPixels(getResources(), 17.0F)));
            // Both gravity attributes use 0 for left, 1 for center and 2 for right, each centered
            // vertically; a missing value defaults to 1, and any other number leaves the view's
            // gravity as it was.
            int bottomGravity = typedArray.getInt(R.styleable.ContentTextView_ctv_moreBtnTextLayoutGravity, 1);
            int moreButtonGravity = typedArray.getInt(R.styleable.ContentTextView_ctv_moreBtnGravity, 1);
            if (bottomGravity == 0) {
                bottomLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            if (bottomGravity == 1) {
                bottomLayout.setGravity(Gravity.CENTER);
            }
            if (bottomGravity == 2) {
                bottomLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }

            if (moreButtonGravity == 0) {
                moreButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            if (moreButtonGravity == 1) {
                moreButton.setGravity(Gravity.CENTER);
            }
            if (moreButtonGravity == 2) {
                moreButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }

            maxLines = typedArray.getInt(R.styleable.ContentTextView_ctv_maxLines, 2);
            // Recycling hands the TypedArray back to the system, so no attribute may be read after
            // this.
            typedArray.recycle();
        }
        moreButton.setOnClickListener(this);
        // lineType is still null here, so this call changes nothing; the state is set later by
        // setContent.
        updateState();
    }

    /**
     * Flips between MORE and ALL like onClick does, but leaves the button's text, icon and
     * visibility as they were. Any state other than MORE, GONE included, goes to the collapse
     * branch and becomes MORE.
     */
    public void toggle() {
        if (lineType == Constant.ContentLineType.MORE) {
            if (moreListener != null) {
                moreListener.onExpand();
            }
            lineType = Constant.ContentLineType.ALL;
            moreTextView.setMaxLines(Integer.MAX_VALUE);
        } else {
            if (moreListener != null) {
                moreListener.onCollapse();
            }
            lineType = Constant.ContentLineType.MORE;
            moreTextView.setMaxLines(maxLines);
        }
    }

    /**
     * Reapplies the line limit and bottom row for MORE and GONE only; ALL, INIT and null are left
     * alone.
     */
    private void updateState() {
        if (lineType == Constant.ContentLineType.MORE) {
            moreTextView.setMaxLines(maxLines);
            if (hideBottom) {
                bottomLayout.setVisibility(GONE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
                moreButton.setVisibility(VISIBLE);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_more_down);
                // setCompoundDrawables uses the drawable's own bounds, so a 28-pixel square offset
                // 2 pixels from the origin is set first; without it the icon would have empty
                // bounds.
                drawable.setBounds(2, 2, 30, 30);
                moreButton.setCompoundDrawables(null, null, drawable, null);
                moreButton.setText(getContext().getString(R.string.all_tv));
            }
        } else if (lineType == Constant.ContentLineType.GONE) {
            moreTextView.setMaxLines(maxLines);
            if (hideBottom) {
                bottomLayout.setVisibility(GONE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
                moreButton.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A gone view gets a plain measure, and the INIT check waits until the view is visible.
        if (getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Only INIT needs counting; once a decision is made, every later pass is a plain measure.
        if (lineType != Constant.ContentLineType.INIT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Measure once without a line limit to find out whether the text needs collapsing
        moreTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with maxLines 2: text wrapping to 5 lines becomes MORE and shows 2 lines with
        // the button; text of 2 lines becomes GONE with the button hidden.
        if (moreTextView.getLineCount() <= maxLines) {
            lineType = Constant.ContentLineType.GONE;

        } else {
            lineType = Constant.ContentLineType.MORE;
        }
        if (moreListener != null) {
            moreListener.onLineTypeChanged(lineType);
        }
        // Applies the limit chosen above; the second measure that follows is needed so the size
        // reported is the collapsed one, not the full height from the first pass.
        updateState();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets text and state together: isCaselist parses content as HTML instead of plain text, and
     * hideButtomNow sets hideBottom. The limit is lifted first so the text lays out in full; a
     * type of INIT matches no branch below and leaves it lifted until the next measure pass counts
     * the lines.
     */
    public void setContent(String content, Constant.ContentLineType type, boolean isCaselist, boolean hideButtomNow) {
        this.contentStr = content;

        hideBottom = hideButtomNow;

        moreTextView.setMaxLines(Integer.MAX_VALUE);
        if (isCaselist) {
            moreTextView.setText(Html.fromHtml(content));
        } else {
            moreTextView.setText(content);
        }

        this.lineType = type;
        if (lineType == Constant.ContentLineType.MORE) {
            moreTextView.setMaxLines(maxLines);
            if (hideBottom) {
                bottomLayout.setVisibility(GONE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
                moreButton.setVisibility(VISIBLE);
                moreButton.setText(getContext().getString(R.string.all_tv));
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_more_down);
                drawable.setBounds(2, 2, 30, 30);
                moreButton.setCompoundDrawables(null, null, drawable, null);
            }
        } else if (lineType == Constant.ContentLineType.ALL) {
            moreTextView.setMaxLines(Integer.MAX_VALUE);
            if (hideBottom) {
                bottomLayout.setVisibility(GONE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
                moreButton.setVisibility(VISIBLE);
                moreButton.setText(getContext().getString(R.string.ellpsize));
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_more_up);
                drawable.setBounds(2, 2, 30, 30);
                moreButton.setCompoundDrawables(null, null, drawable, null);
            }
        } else if (lineType == Constant.ContentLineType.GONE) {
            moreTextView.setMaxLines(maxLines);
            if (hideBottom) {
                bottomLayout.setVisibility(GONE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
                moreButton.setVisibility(GONE);
            }
        }
    }

    public String getContentStr() {
        return contentStr;
    }

    /**
     * Replaces the shown text with a spannable copy, shows the text view and hides the button,
     * without touching contentStr, lineType or the line limit.
     */
    public void setMoreTv (CharSequence contentStr) {
        moreTextView.setText(contentStr, TextView.BufferType.SPANNABLE);
        moreTextView.setVisibility(VISIBLE);
        moreButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the button is registered with this listener, in initView.
        switch (view.getId()) {
            case R.id.moreBtn:
                // Any state other than MORE counts as expanded, so the collapse branch runs from
                // ALL and also from GONE or INIT; the listener is called before lineType changes.
                if (lineType == Constant.ContentLineType.MORE) {
                    if (moreListener != null) {
                        moreListener.onExpand();
                    }
                    lineType = Constant.ContentLineType.ALL;
                    moreTextView.setMaxLines(Integer.MAX_VALUE);
                    moreButton.setVisibility(VISIBLE);
                    moreButton.setText(getContext().getString(R.string.ellpsize));
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_more_up);
                    drawable.setBounds(2, 2, 30, 30);
                    moreButton.setCompoundDrawables(null, null, drawable, null);
                } else {
                    if (moreListener != null) {
                        moreListener.onCollapse();
                    }
                    lineType = Constant.ContentLineType.MORE;
                    moreTextView.setMaxLines(maxLines);
                    moreButton.setVisibility(VISIBLE);
                    moreButton.setText(getContext().getString(R.string.all_tv));
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_more_down);
                    drawable.setBounds(2, 2, 30, 30);
                    moreButton.setCompoundDrawables(null, null, drawable, null);
                }
                break;
        }
    }

    /**
     * A null listener is allowed; every call site checks for null.
     */
    public void setOnClickMoreListener (OnClickMoreListener listener) {
        this.moreListener = listener;
    }
}
