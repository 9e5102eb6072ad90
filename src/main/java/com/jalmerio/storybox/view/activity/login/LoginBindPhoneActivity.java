/*
 * Screen for binding a phone number to the account: the user requests an SMS code, types it, and
 * submits both to the server. A boolean extra set by Launcher.start picks the mode. When it is
 * false, the toolbar offers a skip action that posts LoginInEvent, home-up is disabled, and back
 * opens MainActivity; when it is true, skip does nothing and back behaves normally. Two text
 * watchers keep the bind button enabled only while the phone and code have the expected lengths,
 * and onClick sends the SMS or bind request according to the clicked view's id. Views are looked
 * up through getCachedView and kept in a map.
 */
package com.jalmerio.storybox.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.ApiCallback;
import com.bytedance.bdtracker.BaseActivity;
import de.greenrobot.event.EventBus;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.StringUtils2;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.widget.TimeButton;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.eventbus.BindPhoneSuccessEvent;
import com.jalmerio.storybox.model.eventbus.CmdEvent;
import com.jalmerio.storybox.view.activity.MainActivity;
import com.jalmerio.storybox.view.widget.QbbValidatorEt;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 绑定手机
 */
public final class LoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raw map from boxed view id to View, created on the first getCachedView call.
     */
    private HashMap viewCache;

    /**
     * Returns the mode flag; the right-title click handler uses it to ignore clicks when the
     * screen was opened with isBindPhone true.
     */
    public final boolean initToolbar() {
        return this.bindPhone;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTopLine();
        Intent intent = getIntent();
        // Reads the flag written by Launcher.start; a missing extra means false, the skippable
        // mode.
        this.bindPhone = intent.getExtras().getBoolean("isBindPhone", false);
        setContentView(R.layout.activity_bind_phone);
        setToolbarTitle("绑定手机");
        // Only the skippable mode shows the skip text and blocks home-up, so the user leaves
        // through skip or back.
        if (!this.bindPhone) {
            setRightTitleText("暂不绑定");
            disableHomeUp();
        }
        getRightTitle().setTextColor(Color.parseColor("#FF7E4B43"));
        // In the skippable mode a click posts LoginInEvent and closes the screen without binding;
        // with isBindPhone true it returns at once.
        getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (LoginBindPhoneActivity.this.initToolbar()) {
                    return;
                }
                EventBus.getDefault().post(new LoginInEvent());
                LoginBindPhoneActivity.this.finish();
            }
        });
        initListeners();
    }

    @Override
    public void onBackPressed() {
        // With isBindPhone true, back behaves normally; otherwise it opens MainActivity and then
        // finishes this screen.
        if(this.bindPhone) {
            super.onBackPressed();
            return;
        }
        MainActivity.Companion.start(this);
        this.finish();
    }

    @Override
    public void onClick(@NotNull View v) {
        switch (v.getId()) {
            case R.id.loginTimeBtn:
                // SMS request: only emptiness of the phone is checked here, not its length or
                // first digit.
                QbbValidatorEt editText = (QbbValidatorEt)this.getCachedView(R.id.loginQbbVEt);
                EditText qbbValidatorEt = editText.getQbbValidatorEt();
                String phone = qbbValidatorEt.getText().toString();
                if(StringUtils2.isNotEmpty(phone)) {
                    RestApi api = ApiHelper.getApi();
                    // A null API object ends the click with a NullPointerException rather than a
                    // toast.
                    if (api == null) {
                        throw new NullPointerException();
                    }
                    api.bindMobileGetSms(phone, new ApiCallback() {
                        @Override
                        public void success(Object o) {
                            // The SMS endpoint's payload is cast to Void and ignored; only success
                            // matters, and it starts the button's countdown.
                            handleSuccess((Void) o);
                        }

                        public void handleSuccess(@NotNull Void aVoid) {
                            ((TimeButton) LoginBindPhoneActivity.this.getCachedView(R.id.loginTimeBtn)).startCountdown();
                        }

                        @Override
                        public void error(@NotNull String code, @NotNull String errorMsg) {
                            // Any server error is shown as a toast, and the countdown is not
                            // started.
                            ToastUtil.show(errorMsg);
                        }
                    });
                } else {
                    ToastUtil.show("请输入手机号码");
                }
                break;
            case R.id.tv_bind_phone:
                QbbValidatorEt editText2 = (QbbValidatorEt)this.getCachedView(R.id.loginQbbVEt);
                EditText qbbValidatorEt2 = editText2.getQbbValidatorEt();
                // Final so the callback below can store this exact number after the server accepts
                // it.
                final String phoneToBind = qbbValidatorEt2.getText().toString();
                EditText editText3 = (EditText)this.getCachedView(R.id.edit_auth);
                String editableText = editText3.getText().toString();
                // Only the phone is checked for emptiness; the code is sent as typed, and the
                // watchers are what keep the button disabled until both lengths match.
                if(StringUtils2.isNotEmpty(phoneToBind)) {
                    RestApi api2 = ApiHelper.getApi();
                    if (api2 == null) {
                        throw new NullPointerException();
                    }
                    api2.bindMobile(phoneToBind, editableText, new ApiCallback() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((String) o);
                        }

                        public void handleSuccess(@NotNull String res) {
                            // On success the phone is saved locally, sticky events are posted so
                            // subscribers that register later still receive them, the server's
                            // response string goes into BindPhoneSuccessEvent, and the screen
                            // closes.
                            UserInfoModel.setLoginPhone(phoneToBind);
                            ToastUtil.show("手机号码绑定成功");
                            EventBus.getDefault().postSticky(CmdEvent.REFRESH_BIND_PHONE);
                            EventBus.getDefault().postSticky(new BindPhoneSuccessEvent(res));
                            LoginBindPhoneActivity.this.finish();
                        }

                        @Override
                        public void error(@NotNull String code, @NotNull String errorMsg) {
                            ToastUtil.show(errorMsg);
                        }
                    });
                } else {
                    ToastUtil.show("请输入手机号码");
                }
        }
    }

    /**
     * The watchers are created here but attached in initListeners; they look views up only when
     * text changes, after setContentView has run.
     */
    public LoginBindPhoneActivity() {
        this.authTextWatcher = new TextWatcher() {
            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
                EditText editText = (EditText)LoginBindPhoneActivity.this.getCachedView(R.id.edit_auth);
                String code = editText.getText().toString();
                TextView textView = (TextView)LoginBindPhoneActivity.this.getCachedView(R.id.tv_bind_phone);
                // Both watchers check both fields. The code needs exactly 6 characters and the
                // phone 11 characters starting with "1".
                String phone = ((QbbValidatorEt)LoginBindPhoneActivity.this.getCachedView(R.id.loginQbbVEt)).getQbbValidatorEt().getText().toString();
                textView.setEnabled(code.length() == 6 && phone.length() == 11 && phone.startsWith("1"));
            }

            public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(@NotNull Editable s) {
            }
        };
        this.phoneTextWatcher = new TextWatcher() {
            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
                QbbValidatorEt editText = (QbbValidatorEt)LoginBindPhoneActivity.this.getCachedView(R.id.loginQbbVEt);
                EditText qbbValidatorEt = editText.getQbbValidatorEt();
                String editableText = qbbValidatorEt.getText().toString();
                TextView textView = (TextView)LoginBindPhoneActivity.this.getCachedView(R.id.tv_bind_phone);
                // Needs 11 characters starting with "1" and a 6-character code. For example,
                // "13800000000" qualifies, while a 10-character input or one starting with "2" does not.
                String code = ((EditText)LoginBindPhoneActivity.this.getCachedView(R.id.edit_auth)).getText().toString();
                textView.setEnabled(editableText.length() == 11 && editableText.startsWith("1") && code.length() == 6);
            }

            public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(@NotNull Editable s) {
            }
        };
    }

    private final void initListeners() {
        TimeButton timeButton = (TimeButton)this.getCachedView(R.id.loginTimeBtn);
        // Both the countdown button and the bind button share this activity's onClick, which
        // branches on the view id.
        View.OnClickListener onClickListener = (View.OnClickListener)this;
        timeButton.setOnClickListener(onClickListener);
        ((TextView)this.getCachedView(R.id.tv_bind_phone)).setOnClickListener(onClickListener);
        TextView textView = (TextView)this.getCachedView(R.id.tv_bind_phone);
        // The bind button starts disabled and is enabled only by the two watchers.
        textView.setEnabled(false);
        ((EditText)this.getCachedView(R.id.qbbValidatorEt)).addTextChangedListener((TextWatcher)this.phoneTextWatcher);
        ((TimeButton)this.getCachedView(R.id.loginTimeBtn)).setIdleText("获取验证码").setOnClickListener(onClickListener);
        ((EditText)this.getCachedView(R.id.edit_auth)).addTextChangedListener((TextWatcher)this.authTextWatcher);
    }

    /**
     * Returns the view for an id, calling findViewById only on a cache miss; a null result is
     * stored, but since get then returns null the lookup is simply retried on the next call.
     */
    public View getCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Single launcher instance; its private constructor prevents any other.
     */
    public static final LoginBindPhoneActivity.Launcher Companion = new LoginBindPhoneActivity.Launcher();
    /**
     * True means binding cannot be skipped from this screen; false enables the skip text and
     * redirects back to MainActivity.
     */
    private boolean bindPhone;
    @NotNull
    private TextWatcher authTextWatcher;
    @NotNull
    private TextWatcher phoneTextWatcher;

    public static final class Launcher {

        /**
         * Puts the mode flag into a Bundle under "isBindPhone", the key onCreate reads, and
         * navigates to this activity.
         */
        public final void start(@NotNull Context context, boolean isBindPhone) {
            Bundle param = new Bundle();
            param.putBoolean("isBindPhone", isBindPhone);
            ActivityNavigator.navigate(context, LoginBindPhoneActivity.class, false, param);
        }

        private Launcher() {
        }
    }
}
