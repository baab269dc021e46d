package com.lorretra.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.res.BaseActivity;
import app.res.LayoutRes;

/**
 * Shows the privacy text of its layout under the header, with a back button.
 */
public class PrivacyActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_privacy);
        setHeaderTitle("隐私政策");
        initBackButton();
        hideHeaderRightButton();
    }
}
