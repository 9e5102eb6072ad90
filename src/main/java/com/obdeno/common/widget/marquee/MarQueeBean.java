/*
 * Serializable holder for one marquee entry: title, cover and prize strings. Each is null until
 * its setter is called.
 */
package com.obdeno.common.widget.marquee;

import java.io.Serializable;

/**
 * 跑马灯一条数据：标题、图片地址、奖品。
 */
public class MarQueeBean implements Serializable {
    private String title;
    private String cover;
    private String prize;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }
}
