package com.lorretra.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.res.BaseActivity;
import app.res.LayoutRes;

/**
 * Shows the agreement text of its layout under the header, with a back button.
 */
public class AgreementActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AgreementActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_agreement);
        setHeaderTitle("用户服务协议");
        initBackButton();
        hideHeaderRightButton();
    }
}
