/*
 * Carries a cache size as a nullable string, set by the constructor and replaceable through the
 * setter.
 */
package com.jalmerio.storybox.model.eventbus;

import org.jetbrains.annotations.Nullable;

public final class CacheSizeEvent {
    @Nullable
    private String sizeStr;

    public CacheSizeEvent(@Nullable String sizeStr) {
        this.sizeStr = sizeStr;
    }

    @Nullable
    public final String getSizeStr() {
        return this.sizeStr;
    }

    public final void setSizeStr(@Nullable String sizeStr) {
        this.sizeStr = sizeStr;
    }
}
