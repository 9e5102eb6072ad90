/*
 * A settings screen with one switch tied to the Constant wifi-play flag. The switch starts from
 * the stored flag. Turning it on saves true at once. Turning it off opens a confirm dialog that
 * outside taps cannot close. The ok button saves false and the cancel button saves true, and each
 * then syncs the switch back to the flag through updateSwitchState.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.bytedance.bdtracker.BaseActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.util.ActivityNavigator;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.view.widget.DialogHelper;

import java.util.HashMap;

public final class MsgSetActivity extends BaseActivity {
    
    public static final Companion Companion = new Companion(null);
    /**
     * The listener is kept in a field and attached only after the first setChecked in initToolbar,
     * so the starting value does not trigger it.
     */
    private final CompoundButton.OnCheckedChangeListener wifiSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton btn, final boolean isChecked) {
            if (isChecked) {
                Constant.setWifiPlayConstant(true);
            } else {
                // While this dialog is open, the switch already shows off but the stored flag has
                // not changed.
                final DialogHelper.CustomDialog dialog = DialogHelper.INSTANCE.showSimpleConfirmDialog(MsgSetActivity.this, Constant.NetNotifyTitle.SET.value, "关闭", "取消");
                Button okButton = dialog.getOkButton();
                if (okButton == null) {
                    Intrinsics.throwNpe();
                }
                okButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        dialog.dismiss();
                        Constant.setWifiPlayConstant(false);
                        // The flag is now false and the switch is already off, so
                        // setChecked(false) does not change the state and the listener does not
                        // run again.
                        updateSwitchState();
                    }
                });
                Button cancelButton = dialog.getCancelButton();
                if (cancelButton == null) {
                    Intrinsics.throwNpe();
                }
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // Cancel stores true, then updateSwitchState turns the switch back on;
                        // that change calls the listener with true, which stores true once more.
                        Constant.setWifiPlayConstant(true);
                        MsgSetActivity.this.updateSwitchState();
                        dialog.dismiss();
                    }
                });
                // Outside taps cannot close the dialog, so the user has to press one of its two
                // buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_set);
        initToolbar();
    }
    
    public final void initToolbar() {
        setToolbarTitle("设置");
        SwitchCompat msgSwitch = (SwitchCompat) findCachedViewById(R.id.msg_switch);
        if (msgSwitch == null) {
            Intrinsics.throwNpe();
        }
        
        // The switch gets the stored value before a listener is attached, so no dialog or write
        // happens on open.
        msgSwitch.setChecked(Constant.getWifiPlayConstant());
        msgSwitch = (SwitchCompat) findCachedViewById(R.id.msg_switch);
        if (msgSwitch == null) {
            Intrinsics.throwNpe();
        }
        
        msgSwitch.setOnCheckedChangeListener(this.wifiSwitchListener);
    }
    
    /**
     * Copies the flag onto the switch; a CompoundButton notifies its listener only when the
     * checked state actually changes.
     */
    private final void updateSwitchState() {
        if (Constant.getWifiPlayConstant()) {
            SwitchCompat switch_button = (SwitchCompat) findCachedViewById(R.id.msg_switch);
            if (switch_button == null) {
                Intrinsics.throwNpe();
            }
            switch_button.setChecked(true);
        } else {
            SwitchCompat switch_button = (SwitchCompat) findCachedViewById(R.id.msg_switch);
            if (switch_button == null) {
                Intrinsics.throwNpe();
            }
    
            switch_button.setChecked(false);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        /**
         * Opens the settings screen directly, with no login check and no extras.
         */
        public final void start(Context context) {
            ActivityNavigator.startActivity(context, MsgSetActivity.class, false, null);
        }
    }
    /**
     * Maps view ids to views for findCachedViewById and is created on first use.
     */
    private HashMap _$_findViewCache;
    
    // 按 id 缓存已查找的 View
    @Override
    public View findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        
        View view = (View) this._$_findViewCache.get(id);
        // A null lookup result is cached but reads back as null, so that id is looked up again on
        // the next call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        
        return view;
    }
}
