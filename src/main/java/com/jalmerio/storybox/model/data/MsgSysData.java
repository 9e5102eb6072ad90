/*
 * Carries one system-message entry: an int id, nullable title, content, cover, link and URL
 * strings, and send, start and end times kept as Strings. The setters store values unchanged.
 * getItemType reports a view type that starts as MsgAdapter's system type and can be replaced with
 * set_itemType.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.view.adapter.MsgAdapter;

import org.jetbrains.annotations.Nullable;

public final class MsgSysData implements MultiItemEntity {
    private int id;
    @Nullable
    private String title;
    @Nullable
    private String content;
    @Nullable
    private String cover;
    /**
     * link and url are separate fields, and no logic here chooses between them, so callers must
     * decide which one to use.
     */
    @Nullable
    private String link;
    /**
     * All three times are raw nullable Strings; nothing here parses them or checks that the start
     * comes before the end.
     */
    @Nullable
    private String send_time;
    @Nullable
    private String start_time;
    @Nullable
    private String url;
    @Nullable
    private String end_time;

    public final int getId() {
        return id;
    }

    public final void setId(int i) {
        id = i;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@Nullable String str) {
        title = str;
    }

    @Nullable
    public final String getContent() {
        return content;
    }

    public final void setContent(@Nullable String str) {
        content = str;
    }

    @Nullable
    public final String getCover() {
        return cover;
    }

    public final void setCover(@Nullable String str) {
        cover = str;
    }

    @Nullable
    public final String getLink() {
        return link;
    }

    public final void setLink(@Nullable String str) {
        link = str;
    }

    @Nullable
    public final String getSend_time() {
        return send_time;
    }

    public final void setSend_time(@Nullable String str) {
        send_time = str;
    }

    @Nullable
    public final String getStart_time() {
        return start_time;
    }

    public final void setStart_time(@Nullable String str) {
        start_time = str;
    }

    @Nullable
    public final String getUrl() {
        return url;
    }

    public final void setUrl(@Nullable String str) {
        url = str;
    }

    @Nullable
    public final String getEnd_time() {
        return end_time;
    }

    public final void setEnd_time(@Nullable String str) {
        end_time = str;
    }

    /**
     * Default view type, taken from MsgAdapter's system type when the instance is created.
     */
    private int _itemType = MsgAdapter.Companion.getSysType();



    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int i) {
        _itemType = i;
    }

    @Override
    public int getItemType() {
        return get_itemType();
    }
}
