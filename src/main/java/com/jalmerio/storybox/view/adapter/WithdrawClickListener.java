/*
 * A single shared click listener that opens the withdraw screen from the app's current activity.
 * The invite summary row in QbConversionDetailAdapter uses it.
 */
package com.jalmerio.storybox.view.adapter;

import android.app.Activity;
import android.view.View;

import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.view.activity.WithDrawActivity;

final class WithdrawClickListener implements View.OnClickListener {
    public static final WithdrawClickListener INSTANCE = new WithdrawClickListener();

    WithdrawClickListener() {
    }

    @Override
    public final void onClick(View view) {
        // The launcher starts from `App.getInstance().currentActivity()`, not from the clicked
        // view's context.
        WithDrawActivity.Launcher launcher = WithDrawActivity.Launcher;
        App app = App.getInstance();
        Activity activity = app.currentActivity();
        launcher.start(activity);
    }
}
