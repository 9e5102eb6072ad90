/*
 * Click handler that lowers a shared counter by one and refreshes the count label and the
 * total-cost label.
 */
package com.jalmerio.storybox.view.widget

import android.widget.TextView

internal class DecreaseCountPriceClickListener(
    private val count: kotlin.jvm.internal.Ref.IntRef,
    private val countView: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val totalView: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val unitPrice: Int,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        // The count never drops below zero; once it reaches zero, a click only writes a log line.
        if (count.element > 0) {
            count.element--
            (countView.element as TextView).text = count.element.toString()
            (totalView.element as TextView).text = "花费${unitPrice * count.element}亲币参与夺宝"
        } else {
            com.obdeno.common.util.Logger.info("已经到0了")
        }
    }
}
