/*
 * Hashes a string into a file-name key by delegating to Md5Util.getMD5.
 */
package com.obdeno.common.util;

import java.security.NoSuchAlgorithmException;

/**
 * 由字符串得到文件名用的哈希（MD5，实现见 Md5Util）。
 */
public class HashUtil {

    public static String hash(String str) throws NoSuchAlgorithmException { return Md5Util.getMD5(str); }
}
