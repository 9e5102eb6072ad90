/*
 * Carries one flag saying whether a banner touch is down, false by default.
 */
package com.jalmerio.storybox.model.eventbus;

public final class BannerTouchEvent {
    private boolean isTouchDown;

    public final boolean isTouchDown() {
        return this.isTouchDown;
    }

    public final void setTouchDown(boolean touchDown) {
        this.isTouchDown = touchDown;
    }
}
