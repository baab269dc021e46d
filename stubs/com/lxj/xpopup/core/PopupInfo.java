// Stand-in for XPopup's PopupInfo (XPopup is not served): the settings XPopup.Builder collects for
// one popup. Boxed fields keep the library's "not set" meaning; nulls count as the default.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public boolean isDarkTheme = false;
    public Boolean moveUpToKeyboard = true;
    public boolean isDestroyOnDismiss = false;
    /** Only dialog mode is implemented; the flag is kept as set. */
    public boolean isViewMode = false;
    /** Corner radius in px for the built-in list and confirm popups; below 0 means 15 dp. */
    public float borderRadius = -1;
    public Boolean dismissOnBackPressed = true;
    public Boolean dismissOnTouchOutside = true;
    public PopupAnimation popupAnimation = null;
}
