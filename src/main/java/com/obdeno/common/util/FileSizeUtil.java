/*
 * Adds up the byte lengths of every file under a path, recursively. The total is shown with at
 * most two decimals and a B, Kb, Mb or Gb suffix, dividing by 1024 for each step.
 */
package com.obdeno.common.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 目录大小，显示为 B / Kb / Mb / Gb。
 */
public class FileSizeUtil {

    public static String getDirSize(String path) {
        double size = sizeOf(new File(path));
        DecimalFormat format = new DecimalFormat("0.##");
        // For example, 1536 bytes fails this test, passes the next one and prints 1.5Kb.
        if (size < 1024) return format.format(size) + "B";
        if (size < 1024 * 1024) return format.format(size / 1024) + "Kb";
        if (size < 1024 * 1024 * 1024) return format.format(size / 1024 / 1024) + "Mb";
        return format.format(size / 1024 / 1024 / 1024) + "Gb";
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or for a missing or unreadable path. A file
        // counts its length; anything else counts 0.
        if (children == null) return file.isFile() ? file.length() : 0;
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }
}
