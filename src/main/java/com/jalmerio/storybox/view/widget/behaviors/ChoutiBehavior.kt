/*
 * Stretches an AppBarLayout downward when the user drags past its resting bottom and springs it
 * back on release. onLayoutChild finds a view tagged overScroll and records the resting sizes
 * once, onNestedPreScroll sends drags to applyScrollPull, and onStopNestedScroll calls
 * resetPullWithAnimation. The bar's bottom and the tagged view's top margin always move together.
 * isNestedScrolling chooses an animated or an instant reset, and isAnimating blocks pulls and
 * resets while the spring-back runs.
 */
package com.jalmerio.storybox.view.widget.behaviors

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bytedance.bdtracker.PreferenceHelper
import com.google.android.material.appbar.AppBarLayout

class ChoutiBehavior : AppBarLayout.Behavior {
    constructor()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        this.context = context
    }

    private var context : Context? = null
    private var targetView: View? = null

//    可调参数
    companion object {
        private val TAG_OVER_SCROLL = "overScroll" //xml添加tag
        /**
         * These values are shared by every instance, and initPullState overwrites them with 31dp
         * and 100dp converted to pixels.
         */
        private var minBottomPx = 30
        private var maxPullDistance = 500f
    }
    private var baseBottom: Int = 0         //初始底部
    private var targetHeight: Int = 0       //overScroll视图的高度
    /**
     * Finger travel in pixels, capped at maxPullDistance; scale is 1 +
     * pullDistance/maxPullDistance, which keeps it between 1 and 2.
     */
    private var pullDistance: Float = 0.toFloat()
    private var scale: Float = 0.toFloat()
    private var newBottom: Int = 0
    private var isNestedScrolling: Boolean = false     //标志开始响应scroll
    private var isAnimating: Boolean = false
    private val damping = 0.3f               //弹性阻尼
    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, velocityX: Float, velocityY: Float): Boolean {
        return handleNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        val result =  super.onLayoutChild(parent, abl, layoutDirection)
        // The lookup repeats only until the tagged view is found, so the resting sizes come from
        // the first layout that contains it.
        if (targetView == null) {
            targetView = parent.findViewWithTag<View>(TAG_OVER_SCROLL)
            if (targetView != null) initPullState(abl)
        }
        return result
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        isNestedScrolling = true
        val isDis = target is DisInterceptNestedScrollView
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
    }
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Stretch when dragging down with the bar at or past its resting bottom, or when dragging
        // up while it is still stretched. Returning early skips super, so the bar does not
        // collapse during such a drag.
        if (!isAnimating && targetView != null && ((dy < 0 && child.bottom >= baseBottom) || (dy > 0 && child.bottom > baseBottom))) {
            applyScrollPull(child, target, dy)
            return
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }


    fun handleNestedPreFling(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, velocityX: Float, velocityY: Float): Boolean {
        // A fling faster than 100 clears isNestedScrolling, so the next reset snaps back without
        // animation until onStartNestedScroll sets the flag again.
        if (velocityY>100)
            isNestedScrolling = false
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)

    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        resetPullWithAnimation(abl)
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
    }

 //初始化参数
    private fun initPullState(layout: AppBarLayout) {
        layout.setClipChildren(false)
        baseBottom = layout.height
        targetView?.let {
            targetHeight = it.height
        }
        minBottomPx = dpToPx(context!!,31f)
        maxPullDistance = dpToPx(context!!,100f).toFloat()
        // One-time stretch: pullDistance is set to its maximum, which makes scale 2 and grows the
        // bar by targetHeight minus minBottomPx. The reset two seconds later animates, and the
        // flag is then cleared.
        if (PreferenceHelper.getInstance().getBooleanOrDefault("is_start_home_pull",false))
        {
            if (layout == null && targetView == null) return
            pullDistance = maxPullDistance
            scale = Math.max(1f, pullDistance / maxPullDistance + 1f)
            newBottom = baseBottom + ((targetHeight - minBottomPx) * (scale - 1)).toInt()
            layout.setBottom(newBottom)
            targetView?.let {
                if (it.layoutParams is RelativeLayout.LayoutParams) {
                    setViewMargins(it, 0, newBottom - targetHeight)
                }
            }
            isNestedScrolling = true
            Handler().postDelayed({ resetPullWithAnimation(layout) }, 2000)
            PreferenceHelper.getInstance().put("is_start_home_pull",false)
        }

    }

    //手指拖动的
    private fun applyScrollPull(layout: AppBarLayout, view: View, dy: Int) {
        // A negative dy (dragging down) adds to the pull. For example, with a max of 300, a pull
        // of 150, targetHeight 600 and minBottomPx 93, the bottom grows by (600-93)*0.5 = 253.
        pullDistance += -dy.toFloat()
        pullDistance = Math.min(pullDistance, maxPullDistance)
        scale = Math.max(1f, pullDistance / maxPullDistance + 1f)
        newBottom = baseBottom + ((targetHeight - minBottomPx) * (scale - 1)).toInt()
        layout.setBottom(newBottom)
        // Keeps the scrolling content still while the bar absorbs the drag.
        view.setScrollY(0)
        targetView?.let {
            if (it.layoutParams is RelativeLayout.LayoutParams) {
                setViewMargins(it, 0, newBottom - targetHeight)
            }
        }
    }

    private fun setViewMargins(view: View, leftMargin: Int, topMargin: Int) {
        val lp = view.layoutParams as RelativeLayout.LayoutParams
        lp.leftMargin = leftMargin
        lp.topMargin = topMargin
        view.layoutParams = lp
    }


    //弹起效果动画
    private fun resetPullWithAnimation(layout: AppBarLayout) {
        // pullDistance is zeroed before the reset runs, so repeated calls return early.
        if (isAnimating) return
        if (pullDistance > 0) {
            isAnimating = true
            pullDistance = 0f
            if (isNestedScrolling) {
                // Only animatedFraction is read, so the bottom moves linearly. For example, with
                // newBottom 1253, baseBottom 1000 and fraction 0.4, the bottom is 1151 after
                // truncation.
                val animator = ValueAnimator.ofFloat(scale, 1f).setDuration(500)
                animator.addUpdateListener { animation ->
                    layout.bottom = (newBottom - (newBottom - baseBottom) * animation.animatedFraction).toInt()
                    targetView?.let {
                        if (it.layoutParams is RelativeLayout.LayoutParams) {
                            val marginTop = (newBottom - (newBottom - baseBottom) * animation.animatedFraction - targetHeight).toInt()
                            setViewMargins(it, 0, marginTop)
                        }
                    }
                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        isAnimating = false
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                animator.start()
            } else {
                // Without a nested scroll, the bar and the tagged view jump straight back to their
                // resting positions.
                layout.setBottom(baseBottom)
                targetView?.let {
                    if (it.layoutParams is RelativeLayout.LayoutParams) {
                        setViewMargins(it, 0, baseBottom - targetHeight)
                    }
                }
                isAnimating = false
            }
        }
    }
    /**
     * Converts dp to pixels by screen density and truncates, so 31dp at density 2.75 gives 85.25,
     * which becomes 85.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val r = context.resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics).toInt()
    }
}
