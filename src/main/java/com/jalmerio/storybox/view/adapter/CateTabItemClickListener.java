/*
 * Switches a category grid between its collapsed list and its full list when the "more" or "up"
 * cell is tapped. The three shared references are filled by SpeakListAdapter.convertItem after
 * this listener is built. They are read only when a click arrives, so any later change to a
 * reference is picked up.
 */
package com.jalmerio.storybox.view.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CateTabItemClickListener extends OnItemClickListener {
    final Ref.ObjectRef adapterRef;
    final Ref.ObjectRef allDataRef;
    final Ref.ObjectRef visibleDataRef;


    CateTabItemClickListener(Ref.ObjectRef objectRef, Ref.ObjectRef objectRef2, Ref.ObjectRef objectRef3) {
        this.adapterRef = objectRef;
        this.allDataRef = objectRef2;
        this.visibleDataRef = objectRef3;
    }


    @Override
    public void onSimpleItemClick(@Nullable BaseQuickAdapter<?, ?> adapter, @Nullable View view, int position) {
        // Intrinsics.throwNpe throws a NullPointerException, so a null adapter stops here.
        if (adapter == null) {
            Intrinsics.throwNpe();
        }
        int itemType = adapter.getItemViewType(position);
        // Taps on any other item type fall through and do nothing here; plain category cells
        // handle their own clicks through CateClickListener.
        if (itemType == SpeakListAdapter.Companion.getVoiceCateMoreType()) {
            ((SpeakListAdapter) this.adapterRef.element).setNewData((List) this.allDataRef.element);
        } else if (itemType == SpeakListAdapter.Companion.getVoiceCateUpType()) {
            ((SpeakListAdapter) this.adapterRef.element).setNewData((List) this.visibleDataRef.element);
        }
    }

}
