/*
 * Settings screen: links to the about page, permission management and account management, and a
 * logout entry. When either of two device-activity preferences is true, logout first shows a
 * ConfirmDialogFragment tagged DIALOG_LOGOUT; otherwise it runs at once. The dialog's confirmation
 * comes back through onConfirm, which dispatches on the tag. Logout blanks the stored Bluetooth
 * MAC, sends a local BLUETOOTH_UNBIND broadcast, resets both flags, clears all preferences and
 * opens login as a new task.
 */
package com.lorretra.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.res.BaseActivity;
import app.res.IdRes;
import app.res.LayoutRes;

import app.health.ui.ConfirmDialogFragment;

import prefs.PrefsHelper;

import keyboard.KeyboardUtils;

public class SettingActivity extends BaseActivity implements ConfirmDialogFragment.DialogCallback {

    private void openPermissionManager(View v) {
        Intent intent = new Intent();
        intent.setClass(this, PermissionManagerActivity.class);
        this.startActivity(intent);
    }

    /**
     * The user confirms first only when isDeviceInUse is true; the answer arrives later in
     * onConfirm with the same tag.
     */
    private void onLogoutClicked(View v) {
        if(isDeviceInUse()) {
            new ConfirmDialogFragment().show(getFragmentManager(), "DIALOG_LOGOUT");
        }else{
            logout();
        }
    }

    private void openUserAccount(View v) {
        Intent intent = new Intent();
        intent.setClass(this, UserSettingActivity.class);
        this.startActivity(intent);
    }

    /**
     * True if either PREF_CHEST_CONTINUE_OPEN or PREF_SLEEP_GUARD is set; both read as false when
     * absent.
     */
    private boolean isDeviceInUse() {
        boolean chestContinueOpen = PrefsHelper.getBoolean(this, "PREF_CHEST_CONTINUE_OPEN", false);
        boolean isSleepGuard = PrefsHelper.getBoolean(this, "PREF_SLEEP_GUARD", false);
        return chestContinueOpen || isSleepGuard;
    }

    private void logout() {
        PrefsHelper.putString(this, "PREF_BLUETOOTH_MAC", "");
        // LocalBroadcastManager delivers this intent only to receivers registered within this
        // app's process.
        Intent intent = new Intent("BLUETOOTH_UNBIND");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        
        // 清除设备相关的设置状态
        clearDeviceSettings();
        // clear removes every stored preference, including the values written just above.
        PrefsHelper.clear(this);
        Intent loginIntent = new Intent(SettingActivity.this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, so login starts alone and
        // Back cannot reach the logged-in screens.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
    }

    private void clearSettingsOnPasswordChange() {
        clearDeviceSettings();
    }

    private void clearDeviceSettings() {
        PrefsHelper.putBoolean(this, "PREF_CHEST_CONTINUE_OPEN", false);
        PrefsHelper.putBoolean(this, "PREF_SLEEP_GUARD", false);
    }

    @Override
    public void onConfirm(String dialogTag) {
        // Tags other than these two are ignored, and onCancel does nothing, so a cancelled logout
        // leaves everything as it was.
        if(dialogTag.equals("DIALOG_LOGOUT")) {
            logout();
        }else if(dialogTag.equals("DIALOG_MODIFY_PASSWORD")) {
            clearSettingsOnPasswordChange();
        }
    }

    @Override
    public void onCancel(String dialogTag) {
    }

    @Override
    public void hideKeyboard(View target) {
        KeyboardUtils.hide(this, target);
    }

    @Override
    public void showKeyboard(View target) {
        KeyboardUtils.show(this, target);
    }

    @Override
    public void toggleSoftInput(View target) {
        KeyboardUtils.toggle(this, target);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_setting);

        this.initBackButton();
        this.setHeaderTitle("软件设置");
        this.hideHeaderRightButton();

        findViewById(IdRes.setting_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        findViewById(IdRes.setting_permissions_layout).setOnClickListener(v -> this.openPermissionManager(v));
        findViewById(IdRes.setting_exit_user_account_btn).setOnClickListener(v -> this.onLogoutClicked(v));
        findViewById(IdRes.setting_user_account_manager).setOnClickListener(v -> this.openUserAccount(v));

    }
}
