/*
 * Closes the confirm dialog it was built with when the clicked view fires, leaving the screen
 * open; the exit dialog uses it for its cancel button.
 */
package com.jalmerio.storybox.view.activity;

import android.view.View;

import com.obdeno.common.util.DialogUtil;

final class ExitDialogDismissListener implements View.OnClickListener {
   final DialogUtil.ConfirmDialog dialog;

   @Override
   public final void onClick(View it) {
      this.dialog.dismiss();
   }

   ExitDialogDismissListener(DialogUtil.ConfirmDialog dialog) {
      this.dialog = dialog;
   }
}
