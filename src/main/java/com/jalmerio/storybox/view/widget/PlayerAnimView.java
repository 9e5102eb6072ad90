package com.jalmerio.storybox.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Story cover of the mini player that turns like a record while playing.
 */
public class PlayerAnimView extends SimpleDraweeView {
    private ObjectAnimator spin;

    public PlayerAnimView(Context context) {
        super(context);
    }

    public PlayerAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the turn, or pauses and resumes it where it stopped.
     */
    public void toggleSpin() {
        if (spin == null) {
            spin = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            spin.setDuration(10000);
            spin.setRepeatCount(ValueAnimator.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            spin.start();
        } else if (spin.isPaused()) {
            spin.resume();
        } else {
            spin.pause();
        }
    }

    /**
     * Stops the turn and puts the cover back upright.
     */
    public void resetSpin() {
        if (spin != null) {
            spin.cancel();
            spin = null;
        }
        setRotation(0f);
    }
}
