package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.Logger;

public class FrescoUtils {

    /**
     * 下载图片并通过回调返回 Bitmap
     */
    public static final void loadBitmap(final String imageUrl, final ImageCallback callback) {
        // A null or empty URL is logged and ignored, and the callback is never called.
        if (TextUtils.isEmpty(imageUrl)) {
            Logger.debug("url is null or empty");
            return;
        }

        final ave imageRequest = avf
                .a(Uri.parse(imageUrl))
                .o();

        aru imagePipeline = arx.a()
                .h();

        alv<ald<aso>> dataSource = imagePipeline
                .a(imageRequest, null);

        asc sub = new asc() {
            @Override
            protected void a(Bitmap bitmap) {
                // A null or recycled bitmap is dropped without a callback.
                if (bitmap != null && !bitmap.isRecycled()) {
                    Logger.info("Bitmap:[height=" + bitmap.getHeight() + ",width=" + bitmap.getWidth() + "]");
                    if (callback != null) {
                        callback.onBitmap(Uri.parse(imageUrl), bitmap);
                    }
                }
            }

            @Override
            protected void f(alv<ald<aso>> dataSource) {
                if (callback != null) {
                    ((ImageLoadCallback) callback).onError(Uri.parse(imageUrl), new Throwable("下载失败"));
                }
            }
        };

        dataSource.a(sub, aju.b());
    }

    //根据url判断 缓存中是否存在
    public static boolean isInDiskCache(String url) {
        aix cacheKey = new aix(url);
        return arx.a().g().d(cacheKey);
    }

    //根据URI清除图片的缓存
    public static void evictCache(String url) {

        // The URI is parsed once and passed to all three eviction calls.
        final Uri uri = Uri.parse(url);
        aru imagePipeline = arx.a().h();
        imagePipeline.a(uri);
        imagePipeline.b(uri);
        imagePipeline.c(uri);
    }

    //清除缓存
    public static void clearCache() {
        aru imagePipeline = arx.a().h();
        imagePipeline.a();
    }

    /**
     * 加载图片，gif 使用自动播放的 controller
     */
    public static void setImage(SimpleDraweeView simpleDraweeView, String url) {
        // Any URL containing ".gif" anywhere, including in the query, takes the autoplay path.
        if (url.contains(".gif")) {
            Uri uri = Uri.parse(url);
            simpleDraweeView.setController(amf.a()
                    .a(uri)
                    .a(true)
                    .i());
        } else {
            simpleDraweeView.setImageURI(url);
        }
    }

    /**
     * 加载图片，gif 使用自动播放的 controller
     */
    public static void setImageWidth(final SimpleDraweeView simpleDraweeView, String url, final int width) {
        // A null URL leaves the view unchanged.
        if (url == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        new anb<asr>() {


            @Override
            public void a(String id, @Nullable asr imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.b();
                int widths = imageInfo.a();
                layoutParams.width = width;
                // The height keeps the aspect ratio. A 400×300 image shown at width 200 gets
                // height 150.
                layoutParams.height = (int) ((float) (width * height) / widths);
                simpleDraweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void b(String id, @Nullable asr imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void a(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        if (url.contains(".gif")) {
            Uri uri = Uri.parse(url);
            simpleDraweeView.setController(amf.a()
                    .a(uri)
                    .a(true)
                    .i());
        } else {
            simpleDraweeView.setImageURI(url);
        }
    }

    public static void setResizedImage(SimpleDraweeView simpleDraweeView, int id, int width, int height) {
        // If building fails, the error is printed and the view keeps its current controller.
        try {
            ave request = avf
                    .a(id)
                    .a(new atd(width, height))
                    .o();
            simpleDraweeView.setController(((amh) amf
                    .a()
                    .b(simpleDraweeView.getController()))
                    .b(request)
                    .i());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setResizedImage(SimpleDraweeView simpleDraweeView, String url, int width, int height) {
        try {
            ave request = avf
                    .a(Uri.parse(url))
                    .a(new atd(width, height))
                    .o();
            simpleDraweeView.setController(((amh) amf
                    .a()
                    .b(simpleDraweeView.getController()))
                    .b(request)
                    .i());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
