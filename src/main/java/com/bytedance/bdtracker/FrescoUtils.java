/*
 * Wraps Fresco's global image pipeline for common tasks: fetching a decoded bitmap into a
 * callback, checking and evicting cached entries, and binding URLs or resource ids to
 * SimpleDraweeViews. Every method reaches the pipeline through the static ImagePipelineFactory or
 * Fresco, so Fresco must be initialized before any call. The view helpers differ in how they build
 * the controller. GIF URLs get a controller that plays animations automatically, setImageWidth
 * sizes the view from the decoded image's aspect ratio, and setResizedImage asks the pipeline to
 * decode at a target size.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdeno.common.util.Logger;

public class FrescoUtils {

    /**
     * 下载图片并通过回调返回 Bitmap
     */
    public static final void loadBitmap(final String imageUrl, final ImageCallback callback) {
        // An empty URL returns before any request, so the caller gets neither onBitmap nor
        // onError.
        if (TextUtils.isEmpty(imageUrl)) {
            Logger.debug("url is null or empty");
            return;
        }

        final ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .build();

        ImagePipeline imagePipeline = ImagePipelineFactory.getInstance()
                .getImagePipeline();

        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline
                .fetchDecodedImage(imageRequest, null);

        BaseBitmapDataSubscriber sub = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A null or recycled bitmap is skipped, and the callback hears nothing in that
                // case.
                if (bitmap != null && !bitmap.isRecycled()) {
                    Logger.info("Bitmap:[height=" + bitmap.getHeight() + ",width=" + bitmap.getWidth() + "]");
                    if (callback != null) {
                        callback.onBitmap(Uri.parse(imageUrl), bitmap);
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Reporting failures requires the callback to be an ImageLoadCallback, because it
                // is cast to one here.
                if (callback != null) {
                    ((ImageLoadCallback) callback).onError(Uri.parse(imageUrl), new Throwable("下载失败"));
                }
            }
        };

        // CallerThreadExecutor runs the subscriber on whichever thread delivers the result, which
        // need not be the main thread.
        dataSource.subscribe(sub, CallerThreadExecutor.getInstance());
    }

    //根据url判断 缓存中是否存在
    public static boolean isInDiskCache(String url) {
        // The key is the raw URL string, and only the main disk cache is asked.
        SimpleCacheKey cacheKey = new SimpleCacheKey(url);
        return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
    }

    //根据URI清除图片的缓存
    public static void evictCache(String url) {

        final Uri uri = Uri.parse(url);
        ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    //清除缓存
    public static void clearCache() {
        // Only the memory caches are cleared; files in the disk caches stay.
        ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
        imagePipeline.clearMemoryCaches();
    }

    /**
     * 加载图片，gif 使用自动播放的 controller
     */
    public static void setImage(SimpleDraweeView simpleDraweeView, String url) {
        // Detection is by substring, so any URL containing ".gif", even in its query, takes the
        // autoplay path; url must be non-null.
        if (url.contains(".gif")) {
            Uri uri = Uri.parse(url);
            simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build());
        } else {
            // Non-GIF URLs go through setImageURI, which builds a default controller.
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
        // This same LayoutParams object is changed and reapplied once the image size is known.
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        final BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {


            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int widths = imageInfo.getWidth();
                layoutParams.width = width;
                // The height keeps the image's aspect ratio at the given width. For example, width
                // 300 for a 600x400 image gives 300*400/600 = 200.
                layoutParams.height = (int) ((float) (width * height) / widths);
                simpleDraweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        if (url.contains(".gif")) {
            Uri uri = Uri.parse(url);
            simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(controllerListener)
                    .build());
        } else {
            // Passing the current controller lets Fresco reuse it for the new request.
            simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setUri(Uri.parse(url))
                    .setControllerListener(controllerListener)
                    .build());
        }
    }

    /**
     * Loads a drawable resource by id, decoded down toward width x height; any exception is caught
     * and printed.
     */
    public static void setResizedImage(SimpleDraweeView simpleDraweeView, int id, int width, int height) {
        try {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithResourceId(id)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            simpleDraweeView.setController(((PipelineDraweeControllerBuilder) Fresco
                    .newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController()))
                    .setImageRequest(request)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same for a URL string, which is first parsed with Uri.parse.
     */
    public static void setResizedImage(SimpleDraweeView simpleDraweeView, String url, int width, int height) {
        try {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            simpleDraweeView.setController(((PipelineDraweeControllerBuilder) Fresco
                    .newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController()))
                    .setImageRequest(request)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
