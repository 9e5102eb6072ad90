/*
 * Computes the MD5 of a string's UTF-8 bytes, treating null as empty, as 32 lowercase hex digits.
 */
package com.obdeno.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5（UTF-8），32 位小写十六进制。
 */
public class Md5Util {

    public static String getMD5(String str) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(StringUtils2.format(str).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        // b & 0xff makes the byte unsigned, so -1 prints as ff rather than as a negative number.
        for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
