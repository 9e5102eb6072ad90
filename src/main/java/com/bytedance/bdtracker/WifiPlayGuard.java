/*
 * Decides whether audio or video may start on a mobile connection. When the network state is 2G,
 * 3G or 4G and the stored wifi-play flag is true, it either asks through a confirm dialog or
 * confirms at once. On any other network, or when the flag is false, it calls onSkip. In the
 * dialog, the OK button stores false and calls onSkip, and the cancel button stores true and calls
 * onConfirm.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.base.model.eventbus.NetworkEvent;
import com.jalmerio.storybox.view.widget.DialogHelper;
import com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog;

/**
 * @description 用于非wifi下播放音频、视频的内容前的检查
 */
public class WifiPlayGuard {
    /**
     * 执行音频、视频播放前的检查逻辑
     *
     * @param context  context
     * @param hint     hint
     * @param callback callback
     */
    public static void playWithNetworkCheck(@NonNull final Context context, @NonNull final String hint, @Nullable final WifiPlayCallback callback) {
        // Delegates with the confirm dialog turned on.
        playWithNetworkCheck(context, hint, true, callback);
    }

    /**
     * @param context            context
     * @param hint               hint
     * @param showConfirmDialog  showConfirmDialog
     * @param callback           callback
     */
    public static void playWithNetworkCheck(@NonNull Context context,
                                            @NonNull final String hint, boolean showConfirmDialog,
                                            @Nullable final WifiPlayCallback callback) {
        // 移动网络连接
        if ((NetworkEvent.NetState._2g.equals(NetworkUtil.getNetworkState(context)) || NetworkEvent.NetState._3g.equals(NetworkUtil.getNetworkState(context)) || NetworkEvent.NetState._4g.equals(NetworkUtil.getNetworkState(context)))
                && Constant.getWifiPlayConstant()) {
            // With the dialog turned off, the flag is left unchanged and onConfirm runs
            // immediately.
            if (showConfirmDialog) {
                final CustomDialog dialog = DialogHelper.INSTANCE.showSimpleConfirmDialog(context, hint, "", "");
                dialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Constant.setWifiPlayConstant(false);
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onSkip();
                        }
                    }
                });
                dialog.setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Constant.setWifiPlayConstant(true);
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
                // Touching outside cannot close the dialog, so the user has to pick one of its two
                // buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        } else {
            // The callback is optional; with null, no branch reports anything.
            if (callback != null) {
                callback.onSkip();
            }
        }
    }

    /**
     * Each check calls at most one of these methods.
     */
    public interface WifiPlayCallback {
        void onSkip();

        void onConfirm();
    }
}
