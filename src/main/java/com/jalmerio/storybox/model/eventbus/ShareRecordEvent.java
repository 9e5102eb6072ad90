/*
 * Carries one integer voice id; the only constructor requires it, so every instance is built with
 * an id.
 */
package com.jalmerio.storybox.model.eventbus;

public final class ShareRecordEvent {
    private int voiceId;

    public int getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public ShareRecordEvent(int voiceId){
        this.voiceId=voiceId;
    }
}
