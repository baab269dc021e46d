/*
 * Confirm listener that does nothing when the popup is confirmed. It stores the given
 * ReportActivity, but onConfirm never reads it.
 */
package com.lorretra.health;

import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 这个类实现了OnConfirmListener接口，并提供了一个空操作的实现方法。
 */
public class ReportNoOpCallbackC implements OnConfirmListener {

    public final ReportActivity reportActivity;
    /**
     * 构造函数
     * 初始化ReportNoOpCallbackC对象，接受外部传入的ReportActivity对象
     *
     */
    public ReportNoOpCallbackC(ReportActivity reportActivity) {
        this.reportActivity = reportActivity;
    }

    @Override
    public void onConfirm() {
        // 空操作
    }
}
