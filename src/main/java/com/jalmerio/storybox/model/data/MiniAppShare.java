/*
 * Holds four nullable share strings (web URL, app id, page URL and image URL) with plain getters
 * and setters and a debugging toString; it is marked with JsonInterface, and its explicit
 * no-argument constructor leaves every field null.
 */
package com.jalmerio.storybox.model.data;

import com.obdeno.common.util.JsonInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MiniAppShare implements JsonInterface {
    @Nullable
    private String webUrl;
    @Nullable
    private String appId;
    @Nullable
    private String pageUrl;
    @Nullable
    private String imgUrl;

    public MiniAppShare() {
    }


    @Nullable
    public final String getWebUrl() {
        return webUrl;
    }

    public final void setWebUrl(@Nullable String webUrl) {
        this.webUrl = webUrl;
    }

    @Nullable
    public final String getAppId() {
        return appId;
    }

    public final void setAppId(@Nullable String appId) {
        this.appId = appId;
    }

    @Nullable
    public final String getPageUrl() {
        return pageUrl;
    }

    public final void setPageUrl(@Nullable String pageUrl) {
        this.pageUrl = pageUrl;
    }

    @Nullable
    public final String getImgUrl() {
        return imgUrl;
    }

    public final void setImgUrl(@Nullable String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @NotNull
    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, so an unset appId gives
        // AppId='null'; the labels are capitalised although the fields are not.
        return "MiniAppShare{" +
                "WebUrl='" + webUrl + '\'' +
                ", AppId='" + appId + '\'' +
                ", PageUrl='" + pageUrl + '\'' +
                ", ImgUrl='" + imgUrl + '\'' +
                '}';
    }
}
