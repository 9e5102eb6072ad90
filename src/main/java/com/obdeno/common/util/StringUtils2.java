/*
 * Null-tolerant helpers for text and collections: emptiness tests, null-to-empty conversion,
 * cleanup of server text, count display, int parsing and HTML to Spanned. The alias methods
 * forward to isNotEmpty or fromHtml.
 */
package com.obdeno.common.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.util.Collection;

/**
 * 字符串与集合的判空、转换与格式化。
 */
public class StringUtils2 {

    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmptyList(Collection<?> list) { return isNotEmpty(list); }

    public static boolean hasItems(Collection<?> list) { return isNotEmpty(list); }

    public static boolean hasText(CharSequence str) { return isNotEmpty(str); }

    /**
     * Unlike isNotEmpty, this treats whitespace-only text such as "  " as blank.
     */
    public static boolean isNotBlank(CharSequence str) {
        return str != null && str.toString().trim().length() > 0;
    }

    /** null 转为 "" */
    public static String format(String str) {
        return str == null ? "" : str;
    }

    public static String format(int number) {
        return String.valueOf(number);
    }

    /** 服务端文本中的 "\n" 转义与 <br> 换成换行 */
    public static String formatText(String str) {
        // First replaces the two-character sequence of backslash and n, then any br tag, with or
        // without a slash or spaces, in any letter case.
        return format(str).replace("\\n", "\n").replaceAll("(?i)<br\\s*/?>", "\n");
    }

    /** 一万以上显示为 "1.2万" */
    public static String formatCount(int count) {
        // For example, 12345 / 10000f = 1.2345 prints as 1.2万. 20000 prints as 2.0万, and the
        // replace trims it to 2万.
        if (count < 10000) return String.valueOf(count);
        return String.format(java.util.Locale.CHINA, "%.1f万", count / 10000f).replace(".0万", "万");
    }

    public static int parseInt(String str) {
        try {
            // Trims surrounding spaces first, so " 42 " parses as 42. Null, non-numeric or
            // out-of-int-range text gives 0.
            return Integer.parseInt(format(str).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // API 24 and later use the overload with flags; older releases use the single-argument
        // form.
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(format(html), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(format(html));
    }

    public static Spanned formatHtml(String html) { return fromHtml(html); }
}
