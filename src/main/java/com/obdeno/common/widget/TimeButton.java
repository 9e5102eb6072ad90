/*
 * A text view that acts as a verification-code countdown button. startCountdown disables it and
 * runs a one-minute CountDownTimer that rewrites the text each second with the seconds remaining,
 * then re-enables it with the resend text. Detaching from the window cancels a running timer and
 * re-enables the view.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalmerio.storybox.R;

/**
 * 描述: 验证码获取文本TextView（appCompatTextView）
 */

public class TimeButton extends AppCompatTextView {
    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer;

    /**
     * 倒计时时间（1 * 60 * 1000 毫秒）
     */
    private long countdownMillis = 1 * 60 * 1000;

    /**
     * 计时中文本
     */
    private String runningText = "秒后重新获取";

    /**
     * 初始化文本
     */
    private String idleText = "获取验证码";

    /**
     * 重发文本
     */
    private String resendText = "重新获取";

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 开始计时
     */
    public void startCountdown() {
        // The view stays disabled while counting, so clicks cannot restart it until onFinish.
        this.setEnabled(false);

        // Any previous timer is cancelled first, so two timers never write the text at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The total length comes from countdownMillis, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is floored to whole seconds: 59500 ms shows 59 followed by
                // runningText.
                TimeButton.this.setText((millisUntilFinished / 1000) + runningText);
                TimeButton.this.setTextColor(TimeButton.this.getResources().getColor(R.color.hint));
            }

            @Override
            public void onFinish() {
                TimeButton.this.setEnabled(true);
                TimeButton.this.setText(resendText);
                TimeButton.this.setTextColor(Color.parseColor("#FFAD27"));
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            // Cancelling stops callbacks into a detached view, and clearing the field lets the
            // next start build a fresh timer.
            countDownTimer.cancel();
            countDownTimer = null;
            this.setEnabled(true);
        }
    }

    /**
     * 设置初始文本
     * @param idleText
     * @return this
     */
    public TimeButton setIdleText(String idleText) {
        this.idleText = idleText;
        TimeButton.this.setText(this.idleText);
        // Returns this so setter calls can be chained.
        return this;
    }
}
