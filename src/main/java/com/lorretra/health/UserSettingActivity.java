/*
 * Account-management screen: it shows the stored user name and offers logout, password reset and
 * account deletion. Logout follows the same path as on the settings screen: a DIALOG_LOGOUT
 * confirmation when a device-activity preference is on, handled in onConfirm. It then clears the
 * Bluetooth MAC, broadcasts BLUETOOTH_UNBIND, resets the flags and all preferences, and opens
 * login as a new task. Deletion first shows a MaterialDialog warning, and only its positive button
 * opens DeleteUserActivity.
 */
package com.lorretra.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.res.BaseActivity;
import app.resource.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

import app.health.ui.ConfirmDialogFragment;

import prefs.PrefsHelper;

import keyboard.KeyboardUtils;

public class UserSettingActivity extends BaseActivity implements ConfirmDialogFragment.DialogCallback {

    private TextView userNameView;

    /**
     * The confirmation dialog appears only when isDeviceInUse is true; the user's choice returns
     * through onConfirm under the DIALOG_LOGOUT tag.
     */
    private void onLogoutClicked(View v) {
        if(isDeviceInUse()) {
            new ConfirmDialogFragment().show(getFragmentManager(), "DIALOG_LOGOUT");
        }else{
            logout();
        }
    }

    /**
     * Returns Unit so that it matches the Function1<MaterialDialog, Unit> shape the positive
     * button's callback uses; the null result is not read in this class.
     */
    private Unit openDeleteUser(MaterialDialog dialog) {
        Intent intent = new Intent();
        intent.setClass(this, DeleteUserActivity.class);
        this.startActivity(intent);
        return null;
    }

    /**
     * The dialog only warns and asks: nothing is deleted here, and the cancel button is given no
     * callback of its own.
     */
    private void showDeleteAccountDialog(View view) {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(-1, "永久注销账号");
        dialog.icon(DrawableRes.md_alert, null);
        dialog.message(-1, "- 此操作将注销账号！请谨慎选择！\n" +
                "1. 您的晨曦账号一旦被注销成功将不可恢复。\n"+
                "2. 注销成功后，我们将删除您的个人历史测试记录及健康数据，且无法找回！\n" +
                "3. 由于本账号与微信小程序“晨曦”相关联，注销成功后，数据将被同时清理。\n" +
                "4. 如您已经确认放弃这些数据后点击“确认注销”进行注销操作。\n" +
                "5. 如您有任何疑问请联系我们。", null);
        // The explicit cast gives the lambda the Kotlin Function1 type that positiveButton
        // expects, and it returns null as its Unit result.
        dialog.positiveButton(-1, "确认注销", (Function1<MaterialDialog, Unit>) materialDialog -> {
            openDeleteUser(materialDialog);
            return null;
        });
        dialog.negativeButton(-1, "取消", null);
        dialog.show();
    }

    /**
     * Opens the same reset screen used from login, which on success clears the task and returns to
     * login.
     */
    private void openResetPassword(View v) {
        Intent intent = new Intent();
        intent.setClass(this, ResetPasswordActivity.class);
        this.startActivity(intent);
    }

    public static void onUserNameClicked(View v) {

    }

    /**
     * Same rule as on the settings screen: either flag set means a device feature is running.
     */
    private boolean isDeviceInUse() {
        boolean chestContinueOpen = PrefsHelper.getBoolean(this, "PREF_CHEST_CONTINUE_OPEN", false);
        boolean isSleepGuard = PrefsHelper.getBoolean(this, "PREF_SLEEP_GUARD", false);
        return chestContinueOpen || isSleepGuard;
    }

    /**
     * Order of steps: blank the MAC, broadcast the unbind, reset the two flags, wipe all
     * preferences, then open login in a cleared task.
     */
    private void logout() {
        PrefsHelper.putString(this, "PREF_BLUETOOTH_MAC", "");
        Intent intent = new Intent("BLUETOOTH_UNBIND");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        
        clearDeviceSettings();
        PrefsHelper.clear(this);
        Intent loginIntent = new Intent(UserSettingActivity.this, LoginActivity.class);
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

    /**
     * Dispatches on the dialog tag; any other tag, and every cancel, leaves state untouched.
     */
    @Override
    public void onConfirm(String dialogTag) {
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
        setContentView(LayoutRes.activity_user_setting);

        this.initBackButton();
        this.setHeaderTitle("账号管理");
        this.hideHeaderRightButton();

        this.userNameView = findViewById(IdRes.user_setting_user_name_textview);
        // An empty stored name is shown as a dash instead of blank text.
        String userName = PrefsHelper.getString(this, "PREF_USERNAME");
        if(userName.equals("")) {
            userNameView.setText("-");
        }else{
            userNameView.setText(userName);
        }


        findViewById(IdRes.user_setting_exit_user_account_btn).setOnClickListener(v -> this.onLogoutClicked(v));

        findViewById(IdRes.user_setting_delete_user_layout).setOnClickListener(v -> this.showDeleteAccountDialog(v));

        findViewById(IdRes.user_setting_reset_passwd_layout).setOnClickListener(v -> this.openResetPassword(v));

        findViewById(IdRes.user_setting_user_name_layout).setOnClickListener(v -> onUserNameClicked(v));
    }
}
