/*
 * Shows the disconnected state and leads back into scanning. onCreate displays any toast_message
 * extra left by the caller, such as the failed-connection message from BluetoothListActivity. The
 * search control opens BluetoothListActivity and closes this screen. It also handles the Bluetooth
 * enable prompt result and walks permission results by index.
 */
package com.lorretra.health;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.res.BaseActivity;
import app.res.IdRes;
import app.res.LayoutRes;

import keyboard.KeyboardUtils;

public class BluetoothManagerActivity extends BaseActivity {

    public BluetoothAdapter bluetoothAdapter = null;

    /**
     * finish() keeps this screen from stacking up, since the stop buttons in BluetoothListActivity
     * open a new instance of it.
     */
    private void openDeviceList(View view) {
        Intent scanner = new Intent(this,BluetoothListActivity.class);
        startActivity(scanner);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Treats request code 1 as the Bluetooth enable prompt; a refusal closes this screen too.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK){
                showToast("蓝牙已经打开");
            }else{
                showToast("蓝牙打开出错");
                finish();
            }
        }
    }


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
        setContentView(LayoutRes.activity_bluetooth_manager);
        initBackButton();
        setHeaderTitle("蓝牙未连接");
        hideHeaderRightButton();
        String message = getIntent().getStringExtra("toast_message");
        if (message != null) {
            showToast(message);
        }
        findViewById(IdRes.bluetooth_search).setOnClickListener(view -> openDeviceList(view));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // permissions and grantResults are parallel arrays, so index i pairs a permission with
            // its result code.
            for (int i = 0; i < permissions.length; i++) {
                String resultMessage = "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i];
            }
        }
    }


    /**
     * Same five permissions as BluetoothListActivity.permissions.
     */
    public String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
    };
    public List permissionList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
    }
}
