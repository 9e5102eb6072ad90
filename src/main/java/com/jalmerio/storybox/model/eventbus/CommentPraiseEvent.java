/*
 * Carries a comment's integer id and a praise flag; the two-argument constructor sets both, while
 * the no-arg one leaves false and 0 for the setters.
 */
package com.jalmerio.storybox.model.eventbus;

public final class CommentPraiseEvent {
    private boolean isPraise;
    private int id;

    public final boolean isPraise() {
        return this.isPraise;
    }

    public final void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public CommentPraiseEvent(boolean isPraise, int id) {
        this.isPraise = isPraise;
        this.id = id;
    }

    public CommentPraiseEvent() {
    }
}
