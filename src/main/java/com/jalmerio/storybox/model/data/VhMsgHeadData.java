/*
 * Extends VhData with three int counters and adds no logic; each counter defaults to 0 and accepts
 * any int, and the inherited type code and text fields still apply.
 */
package com.jalmerio.storybox.model.data;

public final class VhMsgHeadData extends VhData {
    private int commentNum;
    private int fansNum;
    private int praiseNum;

    public final int getCommentNum() {
        return this.commentNum;
    }

    public final void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public final int getFansNum() {
        return this.fansNum;
    }

    public final void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public final int getPraiseNum() {
        return this.praiseNum;
    }

    public final void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }
}
