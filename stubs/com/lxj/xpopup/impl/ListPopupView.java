// Stand-in for XPopup's list popups (asBottomList / asCenterList; XPopup is not served): a title
// and one row per item, built in code. A click on a row tells the listener and closes the popup.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

public class ListPopupView extends BasePopupView {

    private final boolean bottom;
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener selectListener;

    public ListPopupView(Context context, boolean bottom, CharSequence title, String[] data,
                         OnSelectListener selectListener) {
        super(context);
        this.bottom = bottom;
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate() {
        Context context = getContext();
        int textColor = popupInfo.isDarkTheme ? Color.WHITE : Color.parseColor("#333333");
        int padding = XPopupUtils.dp2px(context, 15);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(background(context, popupInfo.isDarkTheme, popupInfo.borderRadius, bottom));

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(textColor);
            titleView.setTextSize(16);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(padding, padding, padding, padding);
            list.addView(titleView);
        }
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setText(data[i]);
            row.setTextColor(textColor);
            row.setTextSize(15);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onSelect(position, data[position]);
                }
                // Closes every time here; XPopup closes after a selection only while its
                // autoDismiss setting is on.
                dismiss();
            });
            list.addView(row);
        }
        addView(list);
    }

    @Override
    protected int getPopupWidth() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        return bottom ? screenWidth : (int) (screenWidth * 0.8f);
    }

    @Override
    protected int getPopupGravity() {
        return bottom ? Gravity.BOTTOM : Gravity.CENTER;
    }

    /** The popup's card: white or dark, rounded on all corners, or on the top ones at the bottom. */
    static GradientDrawable background(Context context, boolean dark, float borderRadius, boolean topOnly) {
        float radius = borderRadius >= 0 ? borderRadius : XPopupUtils.dp2px(context, 15);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(dark ? Color.parseColor("#333333") : Color.WHITE);
        if (topOnly) {
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        } else {
            drawable.setCornerRadius(radius);
        }
        return drawable;
    }
}
