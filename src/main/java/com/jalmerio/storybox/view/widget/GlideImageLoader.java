package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bytedance.bdtracker.bov;
import com.bytedance.bdtracker.bow;
import com.bytedance.bdtracker.gp;
import com.bytedance.bdtracker.ip;
import com.bytedance.bdtracker.oi;
import com.bytedance.bdtracker.ou;
import com.jalmerio.storybox.base.view.App;

/**
 * The Fragment arguments are not used for loading. The request is tied to App's current activity.
 */
public class GlideImageLoader implements bov {

    @Override
    public void a(@NonNull Context context) {
        gp.a(context).f();
    }

    @Override
    public void a(@NonNull Fragment fragment, @NonNull String url, ImageView imageView,
                  @NonNull final bow callback) {
        // Both listener overrides notify the callback and return false. The first passes null to
        // callback.a, and the second calls callback.a with no argument.
        gp.a(App.getInstance().currentActivity()).a(url).a(new oi<Drawable>() {
            @Override
            public boolean a(@Nullable ip e, Object model, ou<Drawable> target, boolean isFirstResource) {
                callback.a(null);
                return false;
            }

            @Override
            public boolean a(Drawable resource, Object model, ou<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.a();
                return false;
            }
        }).a(imageView);
    }

    @Override
    public void b(@NonNull Fragment fragment, @NonNull String url, ImageView imageView,
                  @NonNull bow callback) {
    }

    @Override
    public void a(@NonNull Fragment fragment) {
        gp.a(fragment).d();
    }
}
