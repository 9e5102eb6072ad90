/*
 * Marquee view whose items show a congratulation line built from a MarQueeBean's title and prize,
 * plus an avatar loaded from the bean's cover URI into a SimpleDraweeView. createView inflates
 * qbt_marquee_luck for a new item, and bindView refills an existing item the same way. A change to
 * the text format must be made in both methods.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.widget.marquee.BaseMarqueeView;
import com.obdeno.common.widget.marquee.MarQueeBean;
import com.jalmerio.storybox.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QbtLuckMarquee extends BaseMarqueeView {

    private Context context2;

    public QbtLuckMarquee(@NotNull Context context) {
        super(context);
        this.context2 = context;
    }

    public QbtLuckMarquee(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
    }

    @NotNull
    @Override
    public View createView(@Nullable MarQueeBean data) {
        // Inflated with a null parent, so no container's layout params are applied at inflate
        // time.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.qbt_marquee_luck, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_luck_marquee_title);
        tv_title.setText("恭喜 " + data.getTitle() + "  获得" + data.getPrize());
        ((SimpleDraweeView) view.findViewById(R.id.sdv_luck_marquee_avatar)).setImageURI(data.getCover());
        return view;
    }

    @Override
    public void bindView(@NotNull View view, @Nullable MarQueeBean data) {
        TextView tv_title = (TextView) view.findViewById(R.id.tv_luck_marquee_title);
        // Same text as createView, and the view passed in must come from qbt_marquee_luck so both
        // ids resolve.
        tv_title.setText("恭喜 " + data.getTitle() + "  获得" + data.getPrize());
        ((SimpleDraweeView) view.findViewById(R.id.sdv_luck_marquee_avatar)).setImageURI(data.getCover());
    }
}
