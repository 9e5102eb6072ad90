package com.jalmerio.storybox.model.eventbus;

import kotlin.jvm.internal.Intrinsics;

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
     * The no-arg constructor leaves productId null. This one passes the id to Intrinsics.checkParameterIsNotNull, labelled
     * "ProductId", before storing it.
     */
    public ClickBeanEvent(@NotNull String productId) {
        this();
        Intrinsics.checkParameterIsNotNull(productId, "ProductId");
        this.productId = productId;
    }
}
