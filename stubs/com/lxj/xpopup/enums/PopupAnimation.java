// Stand-in for XPopup's PopupAnimation (XPopup is not served): only the animation the app asks for.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /** The popup slides down from above its place. */
    TranslateFromTop
}
