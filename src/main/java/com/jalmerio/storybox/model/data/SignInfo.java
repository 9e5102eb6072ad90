/*
 * Holds one sign-in record as a mutable bean for a multi-item list. The String fields start as ""
 * and their setters throw on null, while is_sign, is_double and sign_in_day are plain ints that
 * start at 0 and accept any value.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.NotNull;

public final class SignInfo extends APIReturn implements MultiItemEntity {
    @NotNull
    private String points = "";
    @NotNull
    private String day = "";
    private int is_sign;
    private int is_double;
    @NotNull
    private String point = "";
    private int sign_in_day;

    @NotNull
    public final String getPoints() {
        return points;
    }

    public final void setPoints(@NotNull String points) {
        Intrinsics.checkParameterIsNotNull(points, "<set-?>");
        this.points = points;
    }

    @NotNull
    public final String getDay() {
        return day;
    }

    public final void setDay(@NotNull String day) {
        Intrinsics.checkParameterIsNotNull(day, "<set-?>");
        this.day = day;
    }

    /**
     * Returns the stored int as it is rather than a boolean, so any value given to set_sign, such
     * as 2 or -1, comes back unchanged; is_double behaves the same way.
     */
    public final int is_sign() {
        return is_sign;
    }

    public final void set_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public final int is_double() {
        return is_double;
    }

    public final void set_double(int is_double) {
        this.is_double = is_double;
    }

    @NotNull
    public final String getPoint() {
        return point;
    }

    public final void setPoint(@NotNull String point) {
        Intrinsics.checkParameterIsNotNull(point, "<set-?>");
        this.point = point;
    }

    public final int getSign_in_day() {
        return sign_in_day;
    }

    public final void setSign_in_day(int sign_in_day) {
        this.sign_in_day = sign_in_day;
    }

    /**
     * Fixed at 1 for every instance whatever its fields hold, so all sign-in entries share one
     * item type and no setter can change it.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
