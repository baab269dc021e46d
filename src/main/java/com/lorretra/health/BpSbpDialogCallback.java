package com.lorretra.health;

import callback.DialogCallback;

/**
 * Passed to the systolic-pressure popup; keeps the activity for the callback.
 */
public class BpSbpDialogCallback implements DialogCallback {

    private final ReportActivity activity;

    public BpSbpDialogCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }
}
