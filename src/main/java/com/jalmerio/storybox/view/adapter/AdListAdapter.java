/*
 * Multi-type list adapter with banner type 1 and feed type 2; each item is cast to
 * MultiItemEntity, and binding reads the row's view type but sets no views.
 */
package com.jalmerio.storybox.view.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;

public final class AdListAdapter extends BaseMultiItemQuickAdapter {

    public static final Companion Companion;
    private static int itemTypeBanner;
    private static int itemTypeFeed;

    static {
        itemTypeBanner = 1;
        itemTypeFeed = 2;
        Companion = new Companion();
        itemTypeBanner = 1;
        itemTypeFeed = 2;
    }

    /**
     * Items that are not MultiItemEntity throw ClassCastException here.
     */
    public void convert(BaseViewHolder helper, Object itm) {
        this.bindItem(helper, (MultiItemEntity)itm);
    }

    protected void bindItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        int type = helper.getItemViewType();
        if(type != itemTypeBanner) {
            int itemTypeFeed = AdListAdapter.itemTypeFeed;
        }
    }

    /**
     * Protected, so only subclasses or classes in this package can create it, and it starts with
     * null data.
     */
    protected AdListAdapter() {
        super(null);
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
