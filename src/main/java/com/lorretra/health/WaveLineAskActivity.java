/*
 * Screen that sets the activity_wave_line_ask layout under a header with a back button, a fixed
 * title and no right-hand button. Keyboard calls inherited from BaseActivity are passed to
 * KeyboardUtils together with this activity.
 */
package com.lorretra.health;

import android.os.Bundle;
import android.view.View;

import app.res.BaseActivity;
import app.res.LayoutRes;

import keyboard.KeyboardUtils;

public class WaveLineAskActivity extends BaseActivity {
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

        setContentView(LayoutRes.activity_wave_line_ask);

        initBackButton();
        // The title is a fixed escaped literal, not read from a string resource.
        setHeaderTitle("\u8109\u52a8\u56fe");
        hideHeaderRightButton();
    }
}
