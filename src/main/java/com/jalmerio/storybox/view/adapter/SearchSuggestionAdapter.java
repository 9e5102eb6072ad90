/*
 * Shows suggested search words in a list and highlights the typed keyword inside each word. The
 * constructor gets the inflater from the given context. setData replaces both the word list and
 * the keyword, then triggers a refresh. getView reuses row views through a ViewHolder stored as
 * the view's tag.
 */
package com.jalmerio.storybox.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索词列表的Adapter, 高亮显示输入的搜索词
 *
 */
public class SearchSuggestionAdapter extends BaseAdapter {
    private List<String> words;
    private Context context;
    private LayoutInflater inflater = null;
    private String keyword = "";

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public SearchSuggestionAdapter(Context context, List<String> words) {
        this.words = words;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        if (this.words == null) {
            this.words = new ArrayList<String>();
        }
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getItemAt(int position) {
        return words.get(position);
    }

    static class ViewHolder {
        TextView titleTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; on reuse, the ViewHolder kept
        // in the tag avoids the findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_layout, null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The word, the keyword and the highlight colour go to AppUtil.formatColorSearchStr, and
        // its result is parsed as HTML into styled text for the row.
        Spanned s = Html.fromHtml(AppUtil.formatColorSearchStr("#FFC700", words.get(position), keyword));
        holder.titleTv.setText(s);
        return convertView;
    }


    /**
     * 更新数据
     *
     * @param words   搜索内容
     * @param keyword 输入的搜索词
     */
    public void setData(List<String> words, String keyword) {
        this.words = words;
        this.keyword = keyword;
        // Refreshing after both fields are set makes every visible row rebind against the new
        // keyword at once.
        notifyDataSetChanged();
    }
}
