/*
 * Carries a user id and the IsAdd flag; the no-arg constructor leaves them at 0 and false until
 * the setters run.
 */
package com.jalmerio.storybox.model.eventbus;

public class AddAttentionEvent {
    private int UserId;

    private boolean IsAdd;  //是否添加关注  false取消关注

    public AddAttentionEvent(){

    }

    public AddAttentionEvent(int UserId, boolean IsAdd) {
        this.UserId = UserId;
        this.IsAdd=IsAdd;
    }

    public boolean isAdd() {
        return IsAdd;
    }

    public void setAdd(boolean add) {
        IsAdd = add;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
