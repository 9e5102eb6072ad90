/*
 * Helpers over java.io.File and Android content: checking an archive through PackageManager,
 * recursive delete, directory creation and turning a Uri into a file path. getRealPath never
 * returns null; every failure yields an empty string.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件与目录操作。
 */
public class FileUtil {

    /** 能被 PackageManager 解析的安装包 */
    public static boolean isValidApk(Context context, String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    /** 递归删除目录（或文件） */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // Children are deleted first because File.delete does not remove a non-empty directory.
        // For a plain file listFiles is null, so the file is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        file.delete();
    }

    public static void mkdirs(String path) {
        File dir = new File(path);
        // mkdirs also creates any missing parent directories.
        if (!dir.exists()) dir.mkdirs();
    }

    /** file:// 取路径；content:// 从媒体库查 _data 列 */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) return "";
        // A Uri without a scheme is handled like a file Uri, and its path part is returned.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return StringUtils2.format(uri.getPath());
        String path = "";
        // Every other scheme is queried for the single DATA column. A null cursor or no row leaves
        // the result empty.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) path = StringUtils2.format(cursor.getString(0));
            cursor.close();
        }
        return path;
    }
}
