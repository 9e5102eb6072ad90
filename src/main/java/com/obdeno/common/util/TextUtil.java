/*
 * Forwards to StringUtils2. Both isValidate overloads and isValid are true for non-null, non-empty
 * input, and isEmpty is the negated collection check. format turns null into "", and fromHtml
 * builds a Spanned.
 */
package com.obdeno.common.util;

import android.text.Spanned;

import java.util.Collection;

/**
 * 文本与集合的有效性判断（实现见 StringUtils2）。
 */
public class TextUtil {

    public static boolean isValidate(CharSequence str) { return StringUtils2.isNotEmpty(str); }

    public static boolean isValidate(Collection<?> list) { return StringUtils2.isNotEmpty(list); }

    public static boolean isValid(CharSequence str) { return StringUtils2.isNotEmpty(str); }

    public static boolean isEmpty(Collection<?> list) { return !StringUtils2.isNotEmpty(list); }

    public static String format(String str) { return StringUtils2.format(str); }

    public static Spanned fromHtml(String html) { return StringUtils2.fromHtml(html); }
}
