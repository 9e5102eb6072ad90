/*
 * Carries a recommendation list response: a total, a nullable list of VoiceRecData items and a
 * nullable list of CategoryInfo entries. Each VoiceRecData is a multi-type list item whose type
 * starts as SpeakListAdapter's will-speak type and can be changed per item.
 */
package com.jalmerio.storybox.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.adapter.SpeakListAdapter;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class VoiceRecReturn extends APIReturn {
    /**
     * Non-static inner class, so creating one with new needs an enclosing VoiceRecReturn instance.
     */
    public final class VoiceRecData implements MultiItemEntity{
        /**
         * Read once at construction. get_itemType and getItemType both return this same field, so
         * set_itemType changes the type the adapter sees.
         */
        private int _itemType = SpeakListAdapter.Companion.getIWillSpeakType();

        public final int get_itemType() {
            return _itemType;
        }

        public final void set_itemType(int itemType) {
            this._itemType = itemType;
        }

        @Override
        public int getItemType() {
            return _itemType;
        }

        /**
         * id is a primitive that reads 0 when unset, while category_id is boxed and may be null;
         * the count and transcribe_count strings may also be null.
         */
        private int id;
        @Nullable
        private Integer category_id;
        @Nullable
        private String title;
        @Nullable
        private String image;
        @Nullable
        private String count;
        @Nullable
        private String transcribe_count;

        public final int getId() {
            return id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        @Nullable
        public final Integer getCategory_id() {
            return category_id;
        }

        public final void setCategory_id(@Nullable Integer category_id) {
            this.category_id = category_id;
        }

        @Nullable
        public final String getTitle() {
            return title;
        }

        public final void setTitle(@Nullable String title) {
            this.title = title;
        }

        @Nullable
        public final String getImage() {
            return image;
        }

        public final void setImage(@Nullable String image) {
            this.image = image;
        }

        @Nullable
        public final String getCount() {
            return count;
        }

        public final void setCount(@Nullable String count) {
            this.count = count;
        }

        @Nullable
        public final String getTranscribe_count() {
            return transcribe_count;
        }

        public final void setTranscribe_count(@Nullable String transcribe_count) {
            this.transcribe_count = transcribe_count;
        }
    }

    /**
     * Starts at 1000, not 0, so an instance whose total is never set still reports 1000.
     */
    private int total = 1000;
    /**
     * Both lists start null, so callers must check before iterating.
     */
    @Nullable
    private List<VoiceRecData> list;
    @Nullable
    private List<CategoryInfo> category_list;

    @Nullable
    public final List<CategoryInfo> getCategory_list() {
        return category_list;
    }

    public final void setCategory_list(@Nullable List<CategoryInfo> category_list) {
        this.category_list = category_list;
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    @Nullable
    public final List<VoiceRecData> getList() {
        return list;
    }

    public final void setList(@Nullable List<VoiceRecData> list) {
        this.list = list;
    }
}
