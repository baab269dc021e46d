/*
 * Confirm callback for the systolic blood pressure help popup; it keeps the report activity, and
 * its confirm handler takes no action.
 */
package com.lorretra.health;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class BpSbpDialogCallback implements OnConfirmListener {

    private final ReportActivity activity;

    public BpSbpDialogCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

    }
}
