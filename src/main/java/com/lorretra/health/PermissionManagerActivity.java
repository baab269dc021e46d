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
 * Lists the permissions the app uses, as its layout describes them. Tapping a row opens the
 * system settings page of this app, where the permission can be granted or revoked.
 */
public class PermissionManagerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_permission_manager);
        setHeaderTitle("权限管理");
        initBackButton();
        hideHeaderRightButton();

        findViewById(IdRes.permission_manager_Bluetooth).setOnClickListener(this::openAppSettings);
        findViewById(IdRes.permission_manager_location).setOnClickListener(this::openAppSettings);
        findViewById(IdRes.permission_manager_notification).setOnClickListener(this::openAppSettings);
        findViewById(IdRes.permission_manager_save_file).setOnClickListener(this::openAppSettings);
        findViewById(IdRes.permission_manager_app_list).setOnClickListener(this::openAppSettings);
    }

    private void openAppSettings(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
