package com.lorretra.health;

import callback.ActionCallback;

/**
 * 这个类实现了ActionCallback接口，并提供了一个空操作的实现方法。
 */
public class ReportNoOpCallbackC implements ActionCallback {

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
    public void onAction() {
        // 空操作
    }
}
