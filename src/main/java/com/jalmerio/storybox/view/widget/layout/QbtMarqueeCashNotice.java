/*
 * Marquee view whose items show only a MarQueeBean's title, using the qbt_marquee_cash_notice
 * layout. A caller can set an optional OnScrollListener through setMarqueeViewScorllListener.
 * createView hands that listener each bean as it builds the bean's view, so the caller can react
 * to every item the marquee produces.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdeno.common.widget.marquee.BaseMarqueeView;
import com.obdeno.common.widget.marquee.MarQueeBean;
import com.jalmerio.storybox.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QbtMarqueeCashNotice extends BaseMarqueeView {

    // 定义一个监听齐
    public interface OnScrollListener {
        /**
         * Receives the bean whose view is about to be built, which may be null as the parameter
         * allows.
         */
        void onScroll(@Nullable MarQueeBean data);
    }

    @Nullable
    private OnScrollListener scrollListener;
    @Nullable
    public final OnScrollListener getMarqueeViewScorllListener(){
        return scrollListener;
    }
    public final void setMarqueeViewScorllListener(@Nullable OnScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    private Context context3;

    public QbtMarqueeCashNotice(@NotNull Context context) {
        super(context);
        this.context3 = context;
    }

    public QbtMarqueeCashNotice(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context3 = context;
    }

    @NotNull
    @Override
    public View createView(@Nullable MarQueeBean data) {
        // The listener fires before inflation, so it sees the data before the view exists; with no
        // listener set, this step is skipped.
        if(scrollListener != null){
            scrollListener.onScroll(data);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.qbt_marquee_cash_notice, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_marquee_title);
        tv_title.setText(data.getTitle());
        return view;
    }
}
