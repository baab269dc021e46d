/*
 * Screen for dropping the bond with the current Bluetooth device. Two routes reach the same
 * teardown: the unbind_device row asks first in a NotificationMsgDialog shown through XPopup,
 * while yesButton runs the teardown at once. The teardown clears the stored device MAC and related
 * flags in PrefsHelper, signals the rest of the app through a local BLUETOOTH_UNBIND broadcast and
 * the static BluetoothService.awaitingThumbPayload field, then replaces this screen with
 * BluetoothManagerActivity. noButton and cancelButton only hide the chooseLayout group, and
 * backButton closes the screen.
 */
package com.lorretra.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.res.BaseActivity;
import app.res.IdRes;
import app.res.LayoutRes;
import com.lxj.xpopup.XPopup;

import com.lorretra.health.dialog.NotificationMsgDialog;
import com.lorretra.health.service.BluetoothService;
import com.lxj.xpopup.enums.PopupAnimation;

import prefs.PrefsHelper;

import app.ble.BleUtils;

import keyboard.KeyboardUtils;

public class BluetoothUnbindActivity extends BaseActivity {

    public TextView titleView;
    public Button yesButton;
    public Button noButton;
    public ImageButton backButton;
    public ImageButton cancelButton;
    public LinearLayout chooseLayout;
    public TextView unbindDeviceView;

    /**
     * Keyboard hooks from BaseActivity; each one delegates to KeyboardUtils with this activity and
     * the given view.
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
        setContentView(LayoutRes.activity_bluetooth_unbind);

        initBackButton();
        setHeaderTitle("蓝牙已连接");
        hideHeaderRightButton();

        chooseLayout = (LinearLayout) findViewById(IdRes.unbind_choose);
        titleView = (TextView) findViewById(IdRes.bluetooth_unbind_title);
        yesButton = (Button) findViewById(IdRes.unbind_yes);
        noButton = (Button) findViewById(IdRes.unbind_no);
        cancelButton = (ImageButton) findViewById(IdRes.unbind_cancle);
        backButton = (ImageButton) findViewById(IdRes.unbind_back);

        unbindDeviceView = (TextView) findViewById(IdRes.unbind_device);
        unbindDeviceView.setOnClickListener(new View.OnClickListener() {
            // Teardown for the dialog path; the yesButton handler repeats the same steps in the
            // same order, so a change to one should be made in both.
            private void unbind() {
                // The one-byte command is broadcast only while the sleep-guard flag is set, and
                // the flag is cleared right after, so a second unbind sends nothing.
                if (PrefsHelper.getBoolean(BluetoothUnbindActivity.this, "PREF_SLEEP_GUARD", false)) {
                    byte[] disableCommand = {0x10};
                    BleUtils.sendBluetoothBroadcast(BluetoothUnbindActivity.this, disableCommand);
                    PrefsHelper.putBoolean(BluetoothUnbindActivity.this, "PREF_SLEEP_GUARD", false);
                }
                // The stored MAC is overwritten with an empty string and the chest-continue flag
                // is turned off.
                PrefsHelper.putString(BluetoothUnbindActivity.this, "PREF_BLUETOOTH_MAC", "");
                PrefsHelper.putBoolean(BluetoothUnbindActivity.this, "PREF_CHEST_CONTINUE_OPEN", false);
                // Only receivers registered with LocalBroadcastManager for the BLUETOOTH_UNBIND
                // action get this, and it stays inside this app's process.
                Intent intent = new Intent("BLUETOOTH_UNBIND");
                LocalBroadcastManager.getInstance(BluetoothUnbindActivity.this).sendBroadcast(intent);
                // The static flag on BluetoothService is reset directly here, separately from the
                // broadcast.
                BluetoothService.awaitingThumbPayload = false;
                // Calling finish() after startActivity removes this screen, so Back from the
                // manager screen does not return here.
                Intent managerIntent = new Intent(BluetoothUnbindActivity.this, BluetoothManagerActivity.class);
                BluetoothUnbindActivity.this.startActivity(managerIntent);
                finish();
            }

            // 取消解绑 doNothing
            public static void doNothing() { }

            @Override
            public void onClick(View v) {

                // In this dialog the button labelled 确定 is wired through setCancelAction to
                // unbind(), and the one labelled 取消 is wired through setOkAction to the empty
                // doNothing().
                NotificationMsgDialog dialog = new NotificationMsgDialog(BluetoothUnbindActivity.this);
                dialog.setTitleText("解绑蓝牙");
                dialog.setMessageText("确定要解绑当前的设备吗？");
                // 设置按钮名称和回调动作
                dialog.setCancelAction("确定", () -> unbind());
                dialog.setOkAction("取消", () -> doNothing());

                // Shown as an XPopup that slides in from the top; a touch outside closes it and
                // leaves the binding untouched.
                new XPopup.Builder(BluetoothUnbindActivity.this)
                        .dismissOnTouchOutside(true)
                        .popupAnimation(PopupAnimation.TranslateFromTop)
                        .asCustom(dialog)
                        .show();
            }
        });
        // Runs the same teardown as unbind() with no confirmation step.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (PrefsHelper.getBoolean(BluetoothUnbindActivity.this, "PREF_SLEEP_GUARD", false)) {
                    byte[] disableCommand = {0x10};
                    BleUtils.sendBluetoothBroadcast(BluetoothUnbindActivity.this, disableCommand);
                    PrefsHelper.putBoolean(BluetoothUnbindActivity.this, "PREF_SLEEP_GUARD", false);
                }
                PrefsHelper.putString(BluetoothUnbindActivity.this, "PREF_BLUETOOTH_MAC", "");
                PrefsHelper.putBoolean(BluetoothUnbindActivity.this, "PREF_CHEST_CONTINUE_OPEN", false);
                Intent intent = new Intent("BLUETOOTH_UNBIND");
                LocalBroadcastManager.getInstance(BluetoothUnbindActivity.this).sendBroadcast(intent);
                BluetoothService.awaitingThumbPayload = false;
                Intent managerIntent = new Intent(BluetoothUnbindActivity.this, BluetoothManagerActivity.class);
                BluetoothUnbindActivity.this.startActivity(managerIntent);
                finish();
            }
        });
        // noButton and cancelButton both just hide the chooseLayout group, and no preference is
        // changed.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                chooseLayout.setVisibility(View.GONE);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                chooseLayout.setVisibility(View.GONE);
            }
        });
        // Leaves the screen without unbinding.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
    }
}
