/*
 * Confirm callback for the diastolic blood pressure help popup; it keeps the report activity, and
 * its confirm handler takes no action.
 */
package com.lorretra.health;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class BpDbpDialogCallback implements OnConfirmListener {

    private final ReportActivity activity;

    public BpDbpDialogCallback(ReportActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm() {

    }
}
