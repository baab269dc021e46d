/*
 * Non-cancellable horizontal progress dialog for a firmware upgrade with a maximum of 200;
 * setMessage is overridden to do nothing, so only the title and the bar show.
 */
package com.lorretra.health.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class FirmwareUpdateDialog extends ProgressDialog {

    public FirmwareUpdateDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setTitle("正在进行固件升级");
        setMax(200);
    }

    @Override
    public void setMessage(CharSequence message) {
    }
}
