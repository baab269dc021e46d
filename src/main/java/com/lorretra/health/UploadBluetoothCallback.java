package com.lorretra.health;

import android.widget.Toast;

import com.lorretra.health.response.BaseResponse;

import net.ellazo.ApiCallback;

/**
 * Handles the upload result. Failure, a nonzero errcode and an upload that wants no report dismiss
 * the loading dialog here; the delayed report path dismisses it in UploadRetryTask.
 */
public class UploadBluetoothCallback extends ApiCallback {

    public final MainActivity mainActivity;
    public final long startTime;

    public UploadBluetoothCallback(MainActivity mainActivity, long startTime) {
        this.mainActivity = mainActivity;
        this.startTime = startTime;
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(mainActivity, "网络连接不畅->数据上传失败", Toast.LENGTH_SHORT).show();
        mainActivity.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(BaseResponse res) {
        if (res.errcode == 0) {
            // A startTime of -1 means no report is wanted. A report is requested only when the
            // measure mode is 0.
            if (startTime != -1 && MainActivity.getMeasureMode(mainActivity) == 0) {
                // 延迟一会请求报告
                new Thread(new UploadRetryTask(UploadBluetoothCallback.this)).start();
            } else {
                mainActivity.dismissLoadingDialog();
            }
        } else {
            mainActivity.showToast("其他账号原因,检查服务器数据");
            mainActivity.dismissLoadingDialog();
        }
    }

}
