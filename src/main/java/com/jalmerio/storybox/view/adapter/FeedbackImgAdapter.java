/*
 * Binds a list of feedback images in which each entry is a picked image, a read-only preview image
 * or an add button. convertItem casts image entries to FeedbackImgData, and renderImage loads each
 * one into a drawee view using either a network URI or a local file URI. The add entry only
 * receives its layout. Image rows expose the delete icon as a clickable child, and preview rows
 * hide it.
 */
package com.jalmerio.storybox.view.adapter;

import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.Utility;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.FeedbackImgData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FeedbackImgAdapter extends BaseMultiItemQuickAdapter {
    private static int TYPE_IMG = 1;
    private static int TYPE_IMG_ADD = 2;
    private static int TYPE_IMG_PREVIEW = 3;
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    public static final int getTypeImg() {
        return TYPE_IMG;
    }

    public static final int getTypeImgAdd() {
        return TYPE_IMG_ADD;
    }

    public static final int getTypeImgPreview() {
        return TYPE_IMG_PREVIEW;
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        convertItem(holder, (MultiItemEntity) o);
    }

    protected void convertItem(@NotNull BaseViewHolder holder, @NotNull MultiItemEntity item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        int type = item.getItemType();
        // Editable and preview images share binding; renderImage tells them apart by holder type.
        if(type == TYPE_IMG_PREVIEW || type == TYPE_IMG) {
            FeedbackImgData data = (FeedbackImgData)item;
            this.renderImage(holder, data);
        } else if(type == TYPE_IMG_ADD) {
            // the add button needs no binding
        }

    }

    public final void renderImage(@NotNull BaseViewHolder helper, @NotNull FeedbackImgData item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        SimpleDraweeView imageView = (SimpleDraweeView)helper.getView(R.id.sdv_feedback);
        // A value that Utility.isNetworkUri accepts is passed on unchanged. Anything else is taken
        // as a local path and wrapped in a URI with the file scheme and that path.
        if(Utility.isNetworkUri(Uri.parse(item.getImgUrl()))) {
            imageView.setImageURI(item.getImgUrl());
        } else {
            Uri uri = (new Uri.Builder()).scheme("file").path(item.getImgUrl()).build();
            imageView.setImageURI(uri.toString());
        }

        // Preview rows hide the delete icon, while its click id below is registered for both image
        // types. Holders are pooled per view type, so an editable row never reuses a holder whose
        // icon was hidden.
        if(helper.getItemViewType() == TYPE_IMG_PREVIEW) {
            helper.setVisible(R.id.iv_feed_del, false);
        }

        helper.addOnClickListener(R.id.iv_feed_del);
    }

    public FeedbackImgAdapter(@NotNull List data) {
        super(data);
        // Preview and editable images share one layout; the add button has its own.
        this.addItemType(TYPE_IMG_PREVIEW, R.layout.vh_feed_img);
        this.addItemType(TYPE_IMG, R.layout.vh_feed_img);
        this.addItemType(TYPE_IMG_ADD, R.layout.vh_feed_img_add);
    }

    /**
     * Forwards to the static type getters so they can be read through
     * FeedbackImgAdapter.Companion.
     */
    public static final class Companion {
        public final int getTYPE_IMG() {
            return FeedbackImgAdapter.getTypeImg();
        }

        public final int getTYPE_IMG_ADD() {
            return FeedbackImgAdapter.getTypeImgAdd();
        }

        public final int getTYPE_IMG_PREVIEW() {
            return FeedbackImgAdapter.getTypeImgPreview();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
