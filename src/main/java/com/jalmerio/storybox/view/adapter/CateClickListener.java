/*
 * Posts a ClickCateEvent on the default EventBus with the CategoryInfo in the shared reference.
 * The reference is read at click time, so the event carries whatever the reference holds at that
 * moment.
 */
package com.jalmerio.storybox.view.adapter;

import android.view.View;

import de.greenrobot.event.EventBus;
import kotlin.jvm.internal.Ref;
import com.jalmerio.storybox.model.data.ret.CategoryInfo;
import com.jalmerio.storybox.model.eventbus.ClickCateEvent;

final class CateClickListener implements View.OnClickListener {
    final Ref.ObjectRef cateRef;

    CateClickListener(Ref.ObjectRef objectRef) {
        this.cateRef = objectRef;
    }

    @Override
    public final void onClick(View it) {
        EventBus.getDefault().post(new ClickCateEvent((CategoryInfo) this.cateRef.element));
    }
}
