package com.jalmerio.storybox.model.data.ret;

import com.jalmerio.storybox.base.model.data.APIReturn;

/**
 * An activity ad for a pop-up: its id, image, link, and the seconds to wait before showing it again.
 */
public final class ActivityInfoReturn extends APIReturn {
    private String ad_id = "";
    private String image = "";
    private String link = "";
    private long interval_time;

    public final String getAd_id() {
        return ad_id;
    }

    public final String getImage() {
        return image;
    }

    public final String getLink() {
        return link;
    }

    public final long getInterval_time() {
        return interval_time;
    }
}
