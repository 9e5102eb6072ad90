// Small replacement for ZoomPreviewPicture: the preview screen, one page per image, loaded through ZoomMediaLoader; views built in code.
package com.previewlibrary;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;

/**
 * Shows the images from the "imagePaths" extra as pages of a ViewPager, each a plain ImageView
 * filled by the app's ZoomMediaLoader loader, with a text indicator. It never reads the "isDrag"
 * extra or an image's bounds, so unlike ZoomPreviewPicture it has no pinch zoom, no drag-to-close
 * and no zoom-in transition from the thumbnail.
 */
public class GPreviewActivity extends FragmentActivity {
    private ArrayList<IThumbViewInfo> images;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getParcelableArrayListExtra("imagePaths");
        if (images == null) images = new ArrayList<>();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PhotoFragment.of(images.get(position).getUrl(), getIntent().getBooleanExtra("isSingleFling", false));
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        showIndicator(position);
    }

    private void showIndicator(int position) {
        if (images.size() < 2) return;
        if (getIntent().getSerializableExtra("type") == GPreviewBuilder.IndicatorType.Number) {
            indicator.setText((position + 1) + "/" + images.size());
            return;
        }
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < images.size(); i++) dots.append(i == position ? "\u25CF" : "\u25CB");
        indicator.setText(dots);
    }

    @Override
    protected void onDestroy() {
        if (ZoomMediaLoader.getInstance().getLoader() != null) ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        super.onDestroy();
    }

    /** One page: the image, with a progress bar until the loader reports back. */
    public static class PhotoFragment extends Fragment {
        static PhotoFragment of(String url, boolean singleFling) {
            PhotoFragment fragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putBoolean("isSingleFling", singleFling);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout page = new FrameLayout(inflater.getContext());
            ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image);
            final ProgressBar progress = new ProgressBar(inflater.getContext());
            page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (getArguments().getBoolean("isSingleFling")) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requireActivity().finish();
                    }
                });
            }
            if (ZoomMediaLoader.getInstance().getLoader() != null) {
                ZoomMediaLoader.getInstance().getLoader().displayImage(this, getArguments().getString("url"), image, new MySimpleTarget() {
                    @Override
                    public void onResourceReady() {
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        progress.setVisibility(View.GONE);
                    }
                });
            }
            return page;
        }

        @Override
        public void onStop() {
            if (ZoomMediaLoader.getInstance().getLoader() != null) ZoomMediaLoader.getInstance().getLoader().onStop(this);
            super.onStop();
        }
    }
}
