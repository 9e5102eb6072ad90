/*
 * Slides up a panel with three text buttons and reports which one was tapped to a
 * RecordSlideListener. onCreatePopupView inflates the layout into contentView, and initViews
 * registers this popup as the click listener of all three buttons. Every tap closes the popup and
 * then calls the matching callback. If no listener is set, a tap only closes the popup.
 */
package com.jalmerio.storybox.view.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;
import com.jalmerio.storybox.R;

public class RecordSlidePopup extends BasePopupWindow implements View.OnClickListener {

    private RecordSlideListener listener;
    private TextView tvRecordAgain;
    private TextView tvCancelRecord;
    private TextView tvCancel;

    private View contentView;

    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    /**
     * Taps on click_to_dismiss close the popup. This is a different view from popup_anima, which
     * initAnimaView returns for the animation.
     */
    protected View getClickToDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_record_slide, null);
        return contentView;
    }

    @Override
    public View initAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    public RecordSlidePopup(Activity context) {
        super(context);
        initViews();
    }

    private void initViews() {
        if (contentView != null) {
            tvRecordAgain = (TextView) contentView.findViewById(R.id.tvRecordAgain);
            tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
            tvCancelRecord = (TextView) contentView.findViewById(R.id.tvCancelRecord);

            tvRecordAgain.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
            tvCancelRecord.setOnClickListener(this);
        }
    }

    /**
     * Replaces the three labels on the views found by initViews. The argument order (again, cancel
     * record, cancel) differs from the order in which the views are looked up.
     */
    public void setButtonTexts(String recordAgain, String cancelRecord, String cancel) {
        tvRecordAgain.setText(recordAgain);
        tvCancelRecord.setText(cancelRecord);
        tvCancel.setText(cancel);
    }

    @Override
    public void onClick(View v) {
        // the popup is dismissed before any button is handled
        dismiss();
        // Each button id maps to one callback. Because dismiss has already run, the popup is
        // closed by the time the listener acts.
        switch (v.getId()) {
            case R.id.tvRecordAgain:
                if (listener != null) {
                    listener.onRecordAgain();
                }
                break;
            case R.id.tvCancelRecord:
                if (listener != null) {
                    listener.onCancelRecord();
                }
                break;
            case R.id.tvCancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    public void setListener(RecordSlideListener listener) {
        this.listener = listener;
    }

    /**
     * Each method corresponds to exactly one of the three buttons.
     */
    public interface RecordSlideListener {
        void onCancel();

        void onCancelRecord();

        void onRecordAgain();
    }
}
