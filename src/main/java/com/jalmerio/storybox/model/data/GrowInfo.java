/*
 * Holds one growth entry: an int id and five strings. Each string starts as "", so its getter
 * returns "" rather than null until it is set. It is Serializable, so instances can be written
 * with Java object serialization.
 */
package com.jalmerio.storybox.model.data;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 *  描述 : 成长信息
 *
 *
 */
public final class GrowInfo implements Serializable{

    /**
     * 0 until setGrowid is called. No serialVersionUID is declared, so the runtime computes one
     * from the class shape; adding or renaming a field changes it and stops older serialized data
     * from being read back.
     */
    private int growid;

    @NotNull
    private String height = "";

    @NotNull
    private String weight = "";

    @NotNull
    private String tercel = "";

    @NotNull
    private String critical = "";

    @NotNull
    private String demand = "";

    public final int getGrowid() {
        return growid;
    }

    public final void setGrowid(int growid) {
        this.growid = growid;
    }

    @NotNull
    public final String getHeight() {
        return height;
    }

    public final void setHeight(@NotNull String height) {
        this.height = height;
    }

    @NotNull
    public final String getWeight() {
        return weight;
    }

    public final void setWeight(@NotNull String weight) {
        this.weight = weight;
    }

    @NotNull
    public final String getTercel() {
        return tercel;
    }

    public final void setTercel(@NotNull String tercel) {
        this.tercel = tercel;
    }

    @NotNull
    public final String getCritical() {
        return critical;
    }

    public final void setCritical(@NotNull String critical) {
        this.critical = critical;
    }

    @NotNull
    public final String getDemand() {
        return demand;
    }

    public final void setDemand(@NotNull String demand) {
        this.demand = demand;
    }
}
