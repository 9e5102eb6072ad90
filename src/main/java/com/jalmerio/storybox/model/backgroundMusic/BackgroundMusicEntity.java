/*
 * List row model for one piece of music, carrying a raw resource id, a display name, category
 * labels and two display flags.
 */
package com.jalmerio.storybox.model.backgroundMusic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BackgroundMusicEntity implements MultiItemEntity {

    /**
     * Returns 0 for every instance, so all rows in a multi-type adapter share a single view type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Zero for the no-music entry and for sound effect entries, which never set it. It is also
     * zero when a resource name could not be resolved.
     */
    private int musicId;
    private String Category;
    private String CategoryChild;
    private String musicName;
    private boolean isPause;
    private boolean showCategory;

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public boolean isShowCategory() {
        return showCategory;
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getCategoryChild() {
        return CategoryChild;
    }

    public void setCategoryChild(String categoryChild) {
        CategoryChild = categoryChild;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }
}
