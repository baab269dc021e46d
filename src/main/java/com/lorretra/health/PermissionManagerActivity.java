package com.lorretra.health;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import app.res.BaseActivity;
import app.res.IdRes;
import app.res.LayoutRes;

/**
 * Lists the permissions the app uses, as its layout describes them, under the header, with a back
 * button. A tap on a row opens the system settings page of this app, where they are granted.
 */
public class PermissionManagerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_permission_manager);
        setHeaderTitle("权限管理");
        initBackButton();
        hideHeaderRightButton();
        View.OnClickListener openSettings = v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName())));
        for (int row : new int[]{IdRes.permission_manager_Bluetooth, IdRes.permission_manager_location,
                IdRes.permission_manager_notification, IdRes.permission_manager_save_file, IdRes.permission_manager_app_list}) {
            findViewById(row).setOnClickListener(openSettings);
        }
    }
}
