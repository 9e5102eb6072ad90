/*
 * Click handler that raises a shared counter by one, capped at the number of units maxTotal can
 * buy, and refreshes the count and total-cost labels.
 */
package com.jalmerio.storybox.view.widget

import android.widget.TextView

internal class IncreaseCountPriceClickListener(
    private val count: kotlin.jvm.internal.Ref.IntRef,
    private val maxTotal: Int,
    private val unitPrice: Int,
    private val countView: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val totalView: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        // Integer division sets the cap. For example, maxTotal 100 and unitPrice 30 allow at most
        // 3. A unitPrice of zero throws ArithmeticException.
        if (count.element < maxTotal / unitPrice) {
            count.element++
            (countView.element as TextView).text = count.element.toString()
            (totalView.element as TextView).text = "花费${unitPrice * count.element}亲币参与夺宝"
        } else {
            com.obdeno.common.util.Logger.info("已经超过能买到最大值了")
        }
    }
}
