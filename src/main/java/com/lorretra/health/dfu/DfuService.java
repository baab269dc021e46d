package com.lorretra.health.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {



    /**
     * Tapping the DFU progress notification opens DfuNotificationActivity.
     */
    @Override
    protected Class<? extends Activity> getNotificationTarget() {

        return DfuNotificationActivity.class;
    }

    /**
     * This method returns true if the Dfu log should be used, false otherwise.
     */
    @Override
    protected boolean isDebug() {
        return false;
    }
}
