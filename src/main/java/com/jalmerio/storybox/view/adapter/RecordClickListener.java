/*
 * Opens StoryRecordDetailActivity for one recording when its view is clicked, passing the
 * recording's id. It starts the activity from the application's base context, not from the clicked
 * view's context.
 */
package com.jalmerio.storybox.view.adapter;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn;
import com.jalmerio.storybox.view.activity.StoryRecordDetailActivity;

final class RecordClickListener implements View.OnClickListener {
    final VoiceRecReturn.VoiceRecData recordData;


    RecordClickListener(VoiceRecReturn.VoiceRecData voiceRecData) {
        this.recordData = voiceRecData;
    }

    @Override
    public final void onClick(View it) {
        StoryRecordDetailActivity.Companion companion = StoryRecordDetailActivity.Companion;
        App instance = App.getInstance();
        // Throws if App.getInstance() returns null, before any context is read.
        Intrinsics.checkExpressionValueIsNotNull(instance, "App.getInstance()");
        Context baseContext = instance.getBaseContext();
        Intrinsics.checkExpressionValueIsNotNull(baseContext, "App.getInstance().baseContext");
        // In the Kotlin $default call, mask 4 sets bit 2, so the third start parameter takes its
        // default value and the null passed in its slot is ignored.
        StoryRecordDetailActivity.Companion.start$default(companion, baseContext, this.recordData.getId(), null, 4, null);
    }
}
