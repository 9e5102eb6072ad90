/*
 * Formats an amount with at most two decimals and no trailing zeros; for example, 3.0 prints 3.
 */
package com.obdeno.common.util;

import java.text.DecimalFormat;

/**
 * 金额显示：最多两位小数，去掉末尾的 0（12.50 显示 12.5）。
 */
public class MoneyUtil {

    public static String formatMoney(float money) {
        return new DecimalFormat("0.##").format(money);
    }
}
