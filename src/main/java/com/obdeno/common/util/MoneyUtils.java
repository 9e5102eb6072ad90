/*
 * formatAmount forwards to MoneyUtil.formatMoney and gives the same output.
 */
package com.obdeno.common.util;

/**
 * 金额显示（实现见 MoneyUtil）。
 */
public class MoneyUtils {

    public static String formatAmount(float money) { return MoneyUtil.formatMoney(money); }
}
