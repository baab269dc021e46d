/*
 * Confirm listener for an XPopup dialog whose confirm action does nothing. It keeps the
 * ReportActivity it is given but never uses it.
 */
package com.lorretra.health;

import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 封装ReportActivity对象，并实现回调接口，用于处理相关的空操作事件
 */
public class ReportNoOpCallbackB implements OnConfirmListener {

    public final ReportActivity reportActivity;
    /**
     * 构造函数
     * 初始化ReportNoOpCallbackB对象，接受外部传入的ReportActivity对象
     *
     */
    public ReportNoOpCallbackB(ReportActivity reportActivity) {
        this.reportActivity = reportActivity;
    }

    @Override
    public void onConfirm() {
        // 空操作
    }
}
