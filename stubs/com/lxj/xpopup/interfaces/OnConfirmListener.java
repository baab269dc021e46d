// Stand-in for XPopup's OnConfirmListener (XPopup is not served): the confirm button of asConfirm.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
