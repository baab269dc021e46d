// Stand-in for XPopup's XPopupUtils (XPopup is not served): the one helper the app calls.
package com.lxj.xpopup.util;

import android.content.Context;

public final class XPopupUtils {

    private XPopupUtils() {
    }

    /** Converts dp to whole pixels for the context's screen density, rounded. */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
