/*
 * Holds the head row of the story index list: a list of NavBean entries plus optional baby info,
 * growth info and task info. It is a MultiItemEntity whose type defaults to StoryAdapter's
 * top-tags type, and getItemType returns whatever set_itemType last stored. list starts as an
 * empty ArrayList, so getList returns a non-null list unless setList was given null.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.model.data.ret.IndexStoryReturn;
import com.jalmerio.storybox.view.adapter.StoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *  描述 : 故事首页Head Data
 */
public final class IndexStoryHeadData implements MultiItemEntity {

    private int _itemType ;

    @NotNull
    private List<NavBean> list;
    /**
     * babyInfo, grow and task start as null and are filled only by their setters, so the view must
     * handle each one being absent.
     */
    @Nullable
    private BabyInfoBean babyInfo;
    @Nullable
    private GrowInfo grow;

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    @NotNull
    public final List<NavBean> getList() {
        return this.list;
    }

    public final void setList(@NotNull List<NavBean> list) {
        this.list = list;
    }

    @Nullable
    public final BabyInfoBean getBabyInfo() {
        return this.babyInfo;
    }

    public final void setBabyInfo(@Nullable BabyInfoBean babyInfo) {
        this.babyInfo = babyInfo;
    }

    @Nullable
    public final GrowInfo getGrow() {
        return this.grow;
    }

    public final void setGrow(@Nullable GrowInfo grow) {
        this.grow = grow;
    }

    @Nullable
    private IndexStoryReturn.TaskInfoIndex task;

    @Nullable
    public final IndexStoryReturn.TaskInfoIndex getTask() {
        return this.task;
    }

    public final void setTask(@Nullable IndexStoryReturn.TaskInfoIndex task) {
        this.task = task;
    }




    @Override
    public int getItemType() {
        return _itemType;
    }

    /**
     * Sets the default item type and the empty list; babyInfo, grow and task are left null.
     */
    public IndexStoryHeadData() {
        this._itemType = StoryAdapter.Companion.getTYPE_TOP_TAGS();
        this.list = new ArrayList<>();
    }

}
