/*
 * Base multi-type adapter that casts each item to MultiItemEntity and passes it to bindItem, which
 * reads the item type but binds nothing; subclasses can override bindItem.
 */
package com.jalmerio.storybox.view.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ComListAdapter extends BaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (MultiItemEntity) o);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, MultiItemEntity item) {
        item.getItemType();
    }

    /**
     * Starts with null data and is protected, so only subclasses or classes in this package can
     * create it.
     */
    protected ComListAdapter() {
        super(null);
    }
}
