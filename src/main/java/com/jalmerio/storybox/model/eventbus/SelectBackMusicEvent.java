/*
 * Carries a music selection as a number, a name and a pause flag. The name starts as an empty
 * string and setMusiceName rejects null, so getMusiceName never returns null. musicNum defaults to
 * 0 and onPause to false.
 */
package com.jalmerio.storybox.model.eventbus;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SelectBackMusicEvent {
    private int musicNum;
    @NotNull
    private String musiceName = "";
    private boolean onPause;

    public final int getMusicNum() {
        return this.musicNum;
    }

    public final void setMusicNum(int musicNum) {
        this.musicNum = musicNum;
    }

    @NotNull
    public final String getMusiceName() {
        return this.musiceName;
    }

    public final void setMusiceName(@NotNull String musiceName) {
        Intrinsics.checkParameterIsNotNull(musiceName, "<set-?>");
        this.musiceName = musiceName;
    }

    public final boolean getOnPause() {
        return this.onPause;
    }

    public final void setOnPause(boolean onPause) {
        this.onPause = onPause;
    }
}
