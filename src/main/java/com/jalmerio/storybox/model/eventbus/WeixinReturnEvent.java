package com.jalmerio.storybox.model.eventbus;

/**
 * Carries one integer return code, which stays 0 until setReturnCode runs.
 */
public final class WeixinReturnEvent {
    private int returnCode;

    public final int getReturnCode() {
        return this.returnCode;
    }

    public final void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
