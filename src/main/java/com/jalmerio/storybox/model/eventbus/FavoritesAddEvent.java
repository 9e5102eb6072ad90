/*
 * Carries a favorite's type and id as strings. The no-arg constructor leaves both null and the
 * setters accept null, so only the two-argument constructor guarantees both are set; readers of
 * getType and getId must handle null.
 */
package com.jalmerio.storybox.model.eventbus;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FavoritesAddEvent {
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

    public FavoritesAddEvent() {
    }

    /**
     * Runs the empty constructor first, then passes each argument to Intrinsics.checkParameterIsNotNull before assigning it.
     */
    public FavoritesAddEvent(@NotNull String type, @NotNull String id) {
        this();
        // A null type throws here before either field is assigned, so a failed call leaves no
        // partly built event.
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.type = type;
        this.id = id;
    }
}
