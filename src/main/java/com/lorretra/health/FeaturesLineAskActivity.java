/*
 * Screen that shows the activity_features_line_ask layout under a 特征波形 header, with a back button
 * and the right header button hidden.
 */
package com.lorretra.health;

import android.os.Bundle;
import android.view.View;

import app.res.BaseActivity;
import app.res.LayoutRes;

import keyboard.KeyboardUtils;

public class FeaturesLineAskActivity extends BaseActivity {

    /**
     * Keyboard hooks from BaseActivity, each passed to KeyboardUtils with this activity.
     */
    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hide(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.show(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils.toggle(this, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_features_line_ask);
        initBackButton();
        setHeaderTitle("特征波形");
        hideHeaderRightButton();
    }
}
