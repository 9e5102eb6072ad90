/*
 * Turns a View into a Bitmap, writes Bitmaps as quality-100 JPEG to a file path or to MediaStore's
 * Pictures collection, and rescales and recompresses an image file toward a size cap. Each static
 * method stands alone; I/O failures print the stack trace and come back as null or false.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 截取View、保存图片到文件或相册、压缩图片文件
 */
public final class BitmapUtils {

    /** 把 View 当前的样子画成 Bitmap */
    public static Bitmap captureView(View view) {
        // Sizes are raised to at least 1 because createBitmap rejects zero, so a view not yet laid
        // out gives a blank 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 以 JPEG 存到 path，返回 path，失败返回 null */
    public static String saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 以 fileName 存入系统相册，返回图片的 Uri 字符串，失败返回 null */
    public static String saveToGallery(Context context, Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return uri.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the row inserted above is deleted, so no empty gallery entry is
            // left behind.
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
    }

    /**
     * 把 srcPath 的图片缩到 maxWidth×maxHeight 以内（不大于0表示不限），再降低质量直到不超过 maxSizeKb，写到 dstPath
     */
    public static boolean compressImage(String srcPath, String dstPath, int maxSizeKb, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size is chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // The sample doubles until both sides fit. E.g. 4000×3000 with a 1080×1080 limit tries
        // 4000, then 2000, then 1000 wide, so the sample is 4 and the result is about 1000×750.
        while ((maxWidth > 0 && options.outWidth / sample > maxWidth) || (maxHeight > 0 && options.outHeight / sample > maxHeight))
            sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) return false;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        // Quality starts at 100 and drops by 10 per pass while the JPEG is over maxSizeKb. The
        // last pass runs at 20, after which quality is 10 and the loop stops. With maxSizeKb ≤ 0
        // only the pass at 100 runs.
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (maxSizeKb > 0 && bytes.size() / 1024 > maxSizeKb && quality > 10);
        bitmap.recycle();
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(dst)) {
            bytes.writeTo(out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
