/*
 * One feedback question and its reply. It extends APIReturn and can serve as a row in a multi-type
 * list. String fields start empty and the screenshot list starts as a new empty list, so the
 * getters return non-null values until a setter stores something else. The row type comes from
 * QuestionsListAdapter at construction and can be replaced for each instance. Unlike the other
 * data classes here, this class is not final, so subclasses may add fields.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.adapter.QuestionsListAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * @function: 我的问题
 */
public class FeedbackData extends APIReturn implements MultiItemEntity {
    @NotNull private String id = "";
    @NotNull private String uid = "";
    @NotNull private String Device = "";
    @NotNull private String phone = "";
    @NotNull private String feedback_content = "";
    /**
     * getScreenshots returns this same list rather than a copy, so adding to it changes the
     * object. setScreenshots swaps in the caller's list.
     */
    @NotNull private ArrayList<String> screenshots = new ArrayList();
    @NotNull private String Version = "";
    @NotNull private String reply_content = "";
    @NotNull private String replytime = "";
    @NotNull private String reply_author = "";
    @NotNull private String createtime = "";
    /**
     * Status code with a default of 0. This class gives no meaning to its values.
     */
    private int status;
    /**
     * Set from the adapter's companion each time an instance is created, so rows default to the
     * feedback row type. set_itemType overrides it for that one instance.
     */
    private int _itemType = QuestionsListAdapter.Companion.getFeedbackItemType();
    
    @NotNull public final String getId() {
        return this.id;
    }
    
    public final void setId(@NotNull String str) {
        this.id = str;
    }
    
    @NotNull public final String getUid() {
        return this.uid;
    }
    
    public final void setUid(@NotNull String str) {
        this.uid = str;
    }
    
    @NotNull public final String getDevice() {
        return this.Device;
    }
    
    public final void setDevice(@NotNull String str) {
        this.Device = str;
    }
    
    @NotNull public final String getPhone() {
        return this.phone;
    }
    
    public final void setPhone(@NotNull String str) {
        this.phone = str;
    }
    
    @NotNull public final String getFeedback_content() {
        return this.feedback_content;
    }
    
    public final void setFeedback_content(@NotNull String str) {
        this.feedback_content = str;
    }
    
    @NotNull public final ArrayList<String> getScreenshots() {
        return this.screenshots;
    }
    
    public final void setScreenshots(@NotNull ArrayList<String> arrayList) {
        this.screenshots = arrayList;
    }
    
    @NotNull public final String getVersion() {
        return this.Version;
    }
    
    public final void setVersion(@NotNull String str) {
        this.Version = str;
    }
    
    @NotNull public final String getReply_content() {
        return this.reply_content;
    }
    
    public final void setReply_content(@NotNull String str) {
        this.reply_content = str;
    }
    
    @NotNull public final String getReplytime() {
        return this.replytime;
    }
    
    public final void setReplytime(@NotNull String str) {
        this.replytime = str;
    }
    
    @NotNull public final String getReply_author() {
        return this.reply_author;
    }
    
    public final void setReply_author(@NotNull String str) {
        this.reply_author = str;
    }
    
    @NotNull public final String getCreatetime() {
        return this.createtime;
    }
    
    public final void setCreatetime(@NotNull String str) {
        this.createtime = str;
    }
    
    public final int getStatus() {
        return this.status;
    }
    
    public final void setStatus(int i) {
        this.status = i;
    }
    public final int get_itemType() {
        return _itemType;
    }
    
    public final void set_itemType(int i) {
        _itemType = i;
    }
    /**
     * Returns the same value as get_itemType. This is the MultiItemEntity method that the list
     * adapter calls to choose a layout.
     */
    public int getItemType() {
        return _itemType;
    }
    
}
