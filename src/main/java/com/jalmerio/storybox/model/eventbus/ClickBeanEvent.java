package com.jalmerio.storybox.model.eventbus;

import com.bytedance.bdtracker.bzf;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClickBeanEvent {
    @Nullable
    private String productId;

    @Nullable
    public final String getProductId() {
        return this.productId;
    }

    public final void setProductId(@Nullable String productId) {
        this.productId = productId;
    }

    public ClickBeanEvent() {
    }

    /**
     * The no-arg constructor leaves productId null. This one passes the id to bzf.b, labelled
     * "ProductId", before storing it.
     */
    public ClickBeanEvent(@NotNull String productId) {
        this();
        bzf.b(productId, "ProductId");
        this.productId = productId;
    }
}
