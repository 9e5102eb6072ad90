/*
 * URL-decodes text as UTF-8, turning "+" and "%20" into spaces. Null gives "". A malformed escape
 * such as a lone "%" returns the input unchanged.
 */
package com.obdeno.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL 编码文本的解码；null 得 ""，无法解码时原样返回。
 */
public class StringCodec {

    public static String process(String str) {
        try {
            return URLDecoder.decode(StringUtils2.format(str), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return StringUtils2.format(str);
        }
    }
}
