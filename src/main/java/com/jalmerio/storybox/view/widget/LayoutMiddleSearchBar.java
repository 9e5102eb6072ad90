/*
 * A search bar container whose back icon finishes the hosting activity. Its search area opens
 * StorySearchActivity with the current hot word and search type. The child views are wired once
 * inflation completes.
 */
package com.jalmerio.storybox.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalmerio.storybox.R;
import com.jalmerio.storybox.view.activity.StorySearchActivity;

public class LayoutMiddleSearchBar extends LinearLayout{
    /**
     * Must be an Activity for the back button, which casts it before calling finish.
     */
    Context context;
    private LinearLayout searchLayout;
    private TextView hotWordView;
    private ImageView backView;
    private int searchType = 0;
    public LayoutMiddleSearchBar(Context context) {
        super(context);
        this.context = context;
    }

    public LayoutMiddleSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LayoutMiddleSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Expects indexSearchHotWordTv, iv_back and llSearch among the inflated children. A missing
     * back or search view makes its setOnClickListener call throw NullPointerException.
     */
    private void initViews(){
        hotWordView = findViewById(R.id.indexSearchHotWordTv);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).finish();
            }
        });
        searchLayout = findViewById(R.id.llSearch);
        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {       onSearchClick(view);}
        });
    }

    /**
     * Passes whatever text the hot word view shows at click time.
     */
    public  void onSearchClick(View view){

        String hot_words = hotWordView.getText().toString();
        StorySearchActivity.Companion.start(context,hot_words,searchType);


    }

    /**
     * Does nothing before inflation, while hotWordView is still null.
     */
    public void setSearchHotTxt(String hot_txt){
        if(hotWordView != null){
            hotWordView.setText(hot_txt);
        }
    };

    /**
     * Read at click time, so it may change after the bar is set up.
     */
    public void setSearchType(int type){
        searchType = type;
    }
 }
