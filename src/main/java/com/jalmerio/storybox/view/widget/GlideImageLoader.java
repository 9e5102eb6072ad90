/*
 * Adapts Glide to the preview library's IZoomMediaLoader interface so that its zoomable viewer can
 * show pictures. displayImage loads a URL into the given ImageView through Glide and reports the
 * outcome to the library's MySimpleTarget callback. clearMemory empties Glide's memory cache, and
 * onStop passes a fragment's stop on to Glide's request manager for that fragment.
 */
package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalmerio.storybox.base.view.App;

public class GlideImageLoader implements IZoomMediaLoader {

    @Override
    public void clearMemory(@NonNull Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void displayImage(@NonNull Fragment fragment, @NonNull String url, ImageView imageView,
                  @NonNull final MySimpleTarget callback) {
        // Both listener overrides notify the callback and return false. The first passes null to
        // callback.onLoadFailed, and the second calls callback.onResourceReady.
        Glide.with(App.getInstance().currentActivity()).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callback.onLoadFailed(null);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.onResourceReady();
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void displayGifImage(@NonNull Fragment fragment, @NonNull String url, ImageView imageView,
                  @NonNull MySimpleTarget callback) {
    }

    @Override
    public void onStop(@NonNull Fragment fragment) {
        // Pauses only the requests made through Glide.with(fragment) for this fragment.
        Glide.with(fragment).onStop();
    }
}
