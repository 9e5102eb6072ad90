/*
 * Holds one pop-up ad: an image URL, a link, a title and an opened flag, each behind a plain
 * getter and setter. Unlike the response types beside it, it does not extend APIReturn.
 */
package com.jalmerio.storybox.model.data;

import org.jetbrains.annotations.Nullable;

public final class GetPopAdReturn {
    @Nullable
    private String imgUrl;
    @Nullable
    private String link;
    @Nullable
    private String title;
    /**
     * False until setOpened(true) is called. The getter is isOpened and the setter is setOpened,
     * following boolean property naming.
     */
    private boolean isOpened;

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final void setImgUrl(@Nullable String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Nullable
    public final String getLink() {
        return this.link;
    }

    public final void setLink(@Nullable String link) {
        this.link = link;
    }

    public final boolean isOpened() {
        return this.isOpened;
    }

    public final void setOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }
}
