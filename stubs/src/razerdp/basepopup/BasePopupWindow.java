// Small replacement for BasePopupWindow 1.x: a full-screen PopupWindow built from onCreatePopupView(), animated in, dismissed by its dismiss view.
package razerdp.basepopup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    protected Activity mContext;
    protected View mPopupView;
    protected View mAnimaView;
    private final PopupWindow mPopupWindow;

    public BasePopupWindow(Activity context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    protected abstract View getClickToDismissView();

    protected Animator initShowAnimator() {
        return null;
    }

    public void showPopupWindow() {
        mPopupWindow.showAtLocation((View) mContext.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        Animation animation = initShowAnimation();
        if (animation != null && mAnimaView != null) mAnimaView.startAnimation(animation);
        Animator animator = initShowAnimator();
        if (animator != null) animator.start();
    }

    public void dismiss() {
        // Closes at once, whereas the library's popup can first play an exit animation, for which
        // this stub has no hook.
        mPopupWindow.dismiss();
    }

    /** A vertical slide from start to end pixels. */
    protected Animation getTranslateAnimation(int start, int end, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, start, end);
        animation.setDuration(durationMillis);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    /** Fades the whole popup in. */
    protected Animator getDefaultAlphaAnimator() {
        return ObjectAnimator.ofFloat(mPopupView, "alpha", 0.0f, 1.0f).setDuration(300);
    }
}
