package com.lorretra.health;

import android.os.Bundle;

import app.res.BaseActivity;
import app.res.LayoutRes;

/**
 * Lists the permissions the app uses, as its layout describes them, under the header, with a back
 * button.
 */
public class PermissionManagerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_permission_manager);
        setHeaderTitle("权限管理");
        initBackButton();
        hideHeaderRightButton();
    }
}
