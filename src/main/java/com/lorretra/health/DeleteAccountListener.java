/*
 * Handles the buttons of a confirmation dialog tied to an AccountManageActivity: OK closes it and
 * opens DeleteUserActivity, Cancel only closes it.
 */
package com.lorretra.health;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.dialog.DialogUtils;

public class DeleteAccountListener implements DialogUtils.DialogClickListener {
    private final AccountManageActivity activity;

    public DeleteAccountListener(AccountManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(AlertDialog dialog, View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        // An explicit intent with no extras, so the delete screen gets no data from here.
        intent.setClass(activity, DeleteUserActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel(AlertDialog dialog, View v) {
        dialog.dismiss();
    }
}
