/*
 * Turns a list of BannerBean into Fresco SimpleDraweeView pages for a ViewPager. With two or more
 * banners it reports Integer.MAX_VALUE pages and maps each position back with position % size, so
 * paging appears to loop. Each page's image URL comes from the listener's getTitle, not from the
 * bean. Corner radius and aspect ratio are read when each page is created, so they affect only
 * pages built after they are set. Clicks reach the listener with the wrapped banner index.
 */
package com.jalmerio.storybox.view.widget.banner;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.BannerBean;
import com.jalmerio.storybox.view.widget.banner.BannerView.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {


    private List<BannerBean> banners;
    private Context context;
    private OnBannerListener listener;
    private int radius;
    /**
     * 0 means no aspect ratio is applied to new pages.
     */
    private float aspectRatio=0;

    public OnBannerListener getListener() {
        return listener;
    }

    public void setListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public BannerAdapter(Context context) {
        this.context = context;
        banners = new ArrayList<>();
    }

    public void setBanners(List<BannerBean> banners) {
        // Keeps the caller's list itself, so clearBanners in BannerView empties that same list;
        // the pager isn't notified here.
        this.banners = banners;
    }

    public List<BannerBean> getBanners() {
        return banners;
    }

    @Override
    public int getCount() {
        // Null or empty gives 0 pages, one banner gives 1 page with no looping, and more give
        // Integer.MAX_VALUE pages.
        if(banners!=null&&banners.size()==1){
            return banners.size();
        }else if(banners!=null&&banners.size()!=0){
            return Integer.MAX_VALUE;
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setAspectRatio(float aspectRatio){
        this.aspectRatio=aspectRatio;
    }

    private SimpleDraweeView createItemView(int position) {
        SimpleDraweeView img = new SimpleDraweeView(context);
        RoundingParams param=new RoundingParams();
        // The rounding is built for every page but applied only when radius > 0.
        param.setCornersRadius((float) radius);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .build();
        hierarchy.setRoundingParams(param);
        // Without a listener the URL stays empty and the page shows only its placeholder or
        // failure image.
        String url="";
        if(listener!=null){
            url=listener.getTitle(position);
        }
        // A substring match on the whole URL; matching URLs go through a controller with animation
        // autoplay, and others are set directly.
        if(url.contains("gif")){
            Uri uri = Uri.parse(url);
            img.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)//设置自动播放
                    .build());
        }else{
            img.setImageURI(url);
        }

        if(radius>0){
            img.setHierarchy(hierarchy);
        }

        // Sets a width-to-height ratio on the view and fits the whole image inside it.
        if(aspectRatio!=0){
            Logger.debug("aspectRatio="+aspectRatio);
            img.setAspectRatio(aspectRatio);
            img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
        // The same default banner image serves as placeholder and failure image, stretched to fill
        // the view.
        img.getHierarchy().setPlaceholderImage(R.mipmap.default_banner, ScalingUtils.ScaleType.FIT_XY);
        img.getHierarchy().setFailureImage(R.mipmap.default_banner, ScalingUtils.ScaleType.FIT_XY);
        return img;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Example: with 3 banners, pager position 7 maps to banner 1.
        BannerBean info = banners.get(position % banners.size());
        SimpleDraweeView img = createItemView(position % banners.size());
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the position captured when the page was built, reduced to a banner
                    // index.
                    listener.onItemClick(v, position % banners.size());
                }
            }
        });
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns POSITION_NONE whenever the object isn't in banners, which makes ViewPager drop
        // that page and rebuild it on notifyDataSetChanged.
        int index = banners.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }
}
