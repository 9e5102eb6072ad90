/*
 * Holds a message-overview response: an int total, a nullable list of ListBean rows, and three
 * CommentBean objects for comment, fans and praise. ListBean is a static nested MultiItemEntity
 * that always reports MsgAdapter's message type. CommentBean adds only an int msg_num to
 * APIReturn. All reference fields are nullable, and the setters store values unchanged.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.adapter.MsgAdapter;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MsgReturn extends APIReturn {
    /**
     * 0 when never set; nothing here ties it to the size of list.
     */
    private int Total;
    @Nullable
    private List<ListBean> list;
    /**
     * The same CommentBean type is reused for comment, fans and praise; each stays null until set,
     * so read msg_num only after a null check.
     */
    @Nullable
    private CommentBean comment;
    @Nullable
    private CommentBean fans;
    @Nullable
    private CommentBean praise;

    public final int getTotal() {
        return Total;
    }

    public final void setTotal(int i) {
        Total = i;
    }

    @Nullable
    public final List<ListBean> getList() {
        return list;
    }

    public final void setList(@Nullable List<ListBean> list2) {
        list = list2;
    }

    @Nullable
    public final CommentBean getComment() {
        return comment;
    }

    public final void setComment(@Nullable CommentBean commentBean) {
        comment = commentBean;
    }

    @Nullable
    public final CommentBean getFans() {
        return fans;
    }

    public final void setFans(@Nullable CommentBean commentBean) {
        fans = commentBean;
    }

    @Nullable
    public final CommentBean getPraise() {
        return praise;
    }

    public final void setPraise(@Nullable CommentBean commentBean) {
        praise = commentBean;
    }


    /**
     * Static nested class, so rows can be created without a MsgReturn instance, unlike the inner
     * classes in LuckInfo and MsgPraiseData.
     */
    public static final class ListBean implements MultiItemEntity {
        @Nullable
        private String date;
        @Nullable
        private String desc;
        @Nullable
        private String title;
        /**
         * msg_num and group_id are ints that default to 0.
         */
        private int msg_num;
        private int group_id;
        @Nullable
        private String Url;
        @Nullable
        private String Cover;

        @Nullable
        public final String getDate() {
            return date;
        }

        public final void setDate(@Nullable String str) {
            date = str;
        }

        @Nullable
        public final String getDesc() {
            return desc;
        }

        public final void setDesc(@Nullable String str) {
            desc = str;
        }

        public final int getGroup_id() {
            return group_id;
        }

        public final void setGroup_id(int i) {
            group_id = i;
        }

        public final int getMsg_num() {
            return msg_num;
        }

        public final void setMsg_num(int i) {
            msg_num = i;
        }

        @Nullable
        public final String getTitle() {
            return title;
        }

        public final void setTitle(@Nullable String str) {
            title = str;
        }

        @Nullable
        public final String getUrl() {
            return Url;
        }

        public final void setUrl(@Nullable String str) {
            Url = str;
        }

        @Nullable
        public final String getCover() {
            return Cover;
        }

        public final void setCover(@Nullable String str) {
            Cover = str;
        }

        @Override
        public int getItemType() {
            // Has no stored type, so every ListBean reports MsgAdapter's message type and all rows
            // share one layout.
            return MsgAdapter.Companion.getMsgType();
        }
    }

    /**
     * Static nested counter holder; it extends APIReturn and adds only msg_num, which is 0 by
     * default.
     */
    public static final class CommentBean extends APIReturn {
        private int msg_num;

        public final int getMsg_num() {
            return msg_num;
        }

        public final void setMsg_num(int i) {
            msg_num = i;
        }


    }
}
