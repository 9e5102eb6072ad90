/*
 * Carries a total message count plus an optional NoticeInfo, whose MsgRed value is read through
 * getNotice.
 */
package com.jalmerio.storybox.model.data;

import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.Nullable;

/*
 *  描述 :got all message num data
 */
public final class GetAllNumReturn extends APIReturn {
    private int total;
    @Nullable
    private GetAllNumReturn.NoticeInfo Notice;

    /**
     * There is no setter for Notice, so this returns null unless the field is filled some other
     * way; callers must check before calling getMsgRed.
     */
    @Nullable
    public final GetAllNumReturn.NoticeInfo getNotice() {
        return this.Notice;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public static final class NoticeInfo {
        private int MsgRed;

        public final int getMsgRed() {
            return this.MsgRed;
        }

        public final void setMsgRed(int msgRed) {
            this.MsgRed = msgRed;
        }
    }
}
