/*
 * Supplies tag views for a flow layout from a generic item list and picks each tag's text and look
 * from the runtime type of its item: plain strings, history entries or tag info records. Items are
 * only ever appended, through addItems, which then refreshes the layout. Every view it builds
 * reports taps to the one OnTagClickListener, together with the item's position.
 */
package com.jalmerio.storybox.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.bdtracker.OnTagClickListener;
import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.StoryHistoryData;
import com.jalmerio.storybox.model.data.TagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签
 * 的 TagAdapter
 *
 */
public class TagAdapter<T> extends BaseAdapter {
    /**
     * Final and created once, so addItems appends to this same list instead of replacing it.
     */
    private final List<T> items;
    private final Context context;
    private OnTagClickListener listener;

    public TagAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<T>();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call without using the recycled view argument, so no
        // state from an earlier tag carries over.
        final View tagView = LayoutInflater.from(context).inflate(R.layout.qbb_tag_view, null);
        final TextView tagTv = (TextView) tagView.findViewById(R.id.qbbTagTv);
        T i = items.get(position);

        Logger.log(position + "-i=" + i);
        if (i instanceof String) {
            tagTv.setText((String) i);
        } else if (i instanceof StoryHistoryData) {
            tagTv.setText("" + ((StoryHistoryData) i).getSearchContent());

            // The first history entry gets the selected colour and background, and every later one
            // the plain pair; with three entries, only position 0 is highlighted.
            if (position == 0) {
                tagTv.setTextColor(Color.parseColor("#FF8F00"));
                tagTv.setBackgroundResource(R.drawable.bg_tag_rec_selected);
            } else {
                tagTv.setTextColor(Color.parseColor("#333333"));
                tagTv.setBackgroundResource(R.drawable.bg_tag_rec);
            }
        } else if (i instanceof TagInfo) {

            // Tag info items use a separate layout and return early, so the tagView inflated above
            // is dropped for them.
            View albumTagView = LayoutInflater.from(context).inflate(R.layout.qbb_album_tag_view, null);
            TextView albumTagTv = (TextView) albumTagView.findViewById(R.id.qbbTagTv);
            albumTagTv.setText(((TagInfo) i).getTagName());

            albumTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(v, position);
                    }
                }
            });
            return albumTagView;
        }


        // Strings, history entries and items of any other type reach this point; other types keep
        // the layout's default text.
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(tagView, position);
                }
            }
        });
        return tagView;
    }

    /**
     * Appends after any existing items instead of replacing them.
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }


}
