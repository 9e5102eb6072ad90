/*
 * Carries a favorite's type and id as strings. The no-arg constructor and the setters allow null,
 * and only the two-argument constructor ensures both values are present, so getType and getId
 * callers must handle null.
 */
package com.jalmerio.storybox.model.eventbus;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FavoritesRemoveEvent {
    @Nullable
    private String type;
    @Nullable
    private String id;

    @Nullable
    public final String getType() {
        return this.type;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public FavoritesRemoveEvent() {
    }

    /**
     * Runs the empty constructor first, then passes each argument to Intrinsics.checkParameterIsNotNull before assigning it.
     */
    public FavoritesRemoveEvent(@NotNull String type, @NotNull String id) {
        this();
        // Throws on a null type before anything is stored, so the id check and both assignments
        // never run for a bad call.
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.type = type;
        this.id = id;
    }
}
