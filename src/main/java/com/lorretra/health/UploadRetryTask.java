/*
 * Runs on the thread started by the upload callback. It waits 2000 ms and then requests the report
 * for the callback's start time. It dismisses the loading dialog afterwards, even when the sleep
 * is interrupted.
 */
package com.lorretra.health;

public class UploadRetryTask implements Runnable {

    public final UploadBluetoothCallback uploadCallback;

    public UploadRetryTask(UploadBluetoothCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        // 延迟后请求报告
        try {
            Thread.sleep(2000);
            MainActivity.requestReportFrom(uploadCallback.mainActivity, uploadCallback.startTime);
        } catch (InterruptedException e) { 
            // Just Ignore
        }
        uploadCallback.mainActivity.dismissLoadingDialog();
    }

}
