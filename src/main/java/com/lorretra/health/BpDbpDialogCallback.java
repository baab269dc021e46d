package com.lorretra.health;

import callback.DialogCallback;

/**
 * Passed to the diastolic-pressure popup; keeps the activity for the callback.
 */
public class BpDbpDialogCallback implements DialogCallback {

    private final ReportActivity activity;

    public BpDbpDialogCallback(ReportActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a() {

    }
}
