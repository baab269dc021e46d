/*
 * Shows the app, hardware and firmware versions of the bound Bluetooth device and runs a firmware
 * update over the Nordic DFU library. On creation it sends a one-byte request to the device. The
 * reply arrives as local broadcasts whose chunks are put back together into a six-byte packet and
 * parsed into version strings. A server check then shows a red dot when the server offers a
 * different firmware version. Tapping the firmware version opens a confirm dialog; confirming
 * reuses or downloads a zip on external storage, checks that the bound device is connected, and
 * starts DfuService. The progress callbacks, the isInDfuMode and isStarting flags and the stored
 * device address work together so that an aborted update resumes when the device reconnects under
 * the next address, and the original address is restored when the update completes.
 */
package com.lorretra.health;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorretra.health.app.BaseApplication;
import com.lorretra.health.dfu.DfuService;
import com.lorretra.health.dialog.FirmwareUpdateConfirmDialog;
import com.lorretra.health.dialog.FirmwareUpdateDialog;
import com.lorretra.health.manager.EventConst;
import prefs.PrefsHelper;
import org.greenrobot.eventbus.Subscribe;
import com.lorretra.health.network.RequestListener;
import net.ellazo.RetrofitClient;
import com.lorretra.health.request.UpdateService;
import com.lorretra.health.response.BaseResponse;
import app.ble.BleUtils;
import com.lorretra.health.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the confirm dialog's callbacks; only the positive button does anything, and it is the
 * single entry point into the download and update path.
 */
public class VersionActivity extends BaseActivity implements FirmwareUpdateConfirmDialog.FirmwareConfirmClickListener {
    private static final String TAG = "VersionActivity";

    /**
     * Assigned by startDFU and null before the first start; it is used only to abort the running
     * update when the GATT connection drops while in DFU mode.
     */
    DfuServiceController controller;

    private TextView mTvVerFirmware, mTvVerHardware, mTvVerApp;
    private ImageView mRedPointImage;

    /**
     * Both fields hold a placeholder until the device answers; they are then replaced either by
     * the parsed values or by the not-connected text.
     */
    private String hardwareVersion = "获取中", firmwareVersion = "获取中", appVersion;
    //固件更新
    private FirmwareUpdateDialog updateProgressDialog;
    /**
     * firmwareFilePath is assigned only after the folder check passes. newFirmwareVersion is the
     * version the server offered; it stays non-null only while an update is pending, and the click
     * listener relies on that.
     */
    private String firmwareFilePath, newFirmwareVersion;
    /**
     * isInDfuMode is set by the first onEnablingDfuMode and cleared on completion or error;
     * isStarting stops a repeated connected event from starting a second update.
     */
    private boolean isInDfuMode = false, isStarting = false;
    /**
     * Stays null until the first abort; it keeps the address from before the stored MAC was
     * changed, and onDfuCompleted writes it back.
     */
    private String initialDeviceAddress;
    BluetoothDevice mSelectedDevice;

    @Subscribe
    public void onEvent(EventConst.BluetoothStateChangeEvent event) {
        // The event data is compared by its string form; any other value is ignored.
        String type = event.getData().toString();
        if (type.equals("UART.ACTION_GATT_DISCONNECTED")) {
            if (isInDfuMode && controller != null)
                controller.abort();
        } else if (type.equals("UART.ACTION_GATT_CONNECTED")) {
            if (isInDfuMode && !isStarting && updateProgressDialog != null) {
                // Set before startToUpdate so that connected events arriving during the restart
                // fall through the guard above.
                isStarting = true;
                updateProgressDialog.incrementProgressBy(10);
                startToUpdate();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);

        Log.i(TAG, "onCreate()");

        initBackButton();
        initTitle("版本信息");

        // The same receiver is unregistered by the back key and again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter());

        mTvVerApp = findViewById(R.id.version_app);
        mTvVerHardware = findViewById(R.id.version_hardware);
        mTvVerFirmware = findViewById(R.id.version_firmware);
        mRedPointImage = findViewById(R.id.red_point);

        mTvVerFirmware.setOnClickListener(firmwareUpdateClickListener);

        appVersion = getVersionName(this);

        mTvVerApp.setText(appVersion);

        // The device is queried only when the application reports a connection; otherwise both
        // fields show failure text and no server check runs, so the red dot never appears.
        if (((BaseApplication)(getApplication())).isBluetoothConnected()) {
            // The reply to this request comes back as BLUETOOTH_SYSTEM_INFO broadcasts, which the
            // receiver below handles.
            byte[] cmd = new byte[]{(byte)0x12};
            BleUtils.sendBluetoothBroadcast(this, cmd);

        } else {
            hardwareVersion = "设备未连接，获取失败";
            firmwareVersion = "设备未连接，获取失败";

            mTvVerHardware.setText(hardwareVersion);
            mTvVerFirmware.setText(firmwareVersion);
        }

    }

    /**
     * pos counts the bytes received for the current packet across calls, and packBuffer holds the
     * six-byte reply; both are shared between successive onReceive calls.
     */
    int pos = 0;
    byte[] packBuffer = new byte[6];

    private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BLUETOOTH_SYSTEM_INFO")) {
                Log.i(TAG, "SYSTEM_INFO PACK RECEIVE");

                final byte[] receivedData = intent.getByteArrayExtra("UART.EXTRA_DATA");
                // Bytes that would land past index five are dropped, but they still count toward
                // pos.
                for (int i = 0; i < receivedData.length; i++) {
                    if(pos + i < packBuffer.length) {
                        packBuffer[pos + i] = receivedData[i];
                    }
                }
                pos = pos + receivedData.length;
                // A packet completes only when the chunk sizes add up exactly to six, for example
                // 4 then 2; chunks of 4 then 4 reach 8 and are discarded by the branch below.
                if (pos == packBuffer.length) {
                    int packValues[] = BleUtils.bytesToUnsignedInts(packBuffer, packBuffer.length);
                    PrefsHelper.putInt(VersionActivity.this,"PREF_BATTERY",packValues[1]);
                    // For example, converted values 80, 2, 1, 4, 7 at indexes one to five store 80
                    // as PREF_BATTERY and give hardware "2.0.0" and firmware "1.4.7"; index zero
                    // is not used.
                    hardwareVersion = packValues[2] + ".0.0";
                    firmwareVersion = packValues[3] + "." + packValues[4] + "." + packValues[5];

                    mTvVerHardware.setText(hardwareVersion);
                    mTvVerFirmware.setText(firmwareVersion);

                    // pos is reset before the network check so the next reply starts a fresh
                    // packet.
                    pos = 0;
                    checkFirmwareUpdate();
                } else if (pos > packBuffer.length) {
                    // On overflow the count is reset without parsing, and packBuffer keeps stale
                    // bytes until the next packet overwrites them.
                    pos = 0;
                }
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLUETOOTH_SYSTEM_INFO");
        return intentFilter;
    }

    /**
     * Returns null when the package lookup fails; the app version text then shows null, and
     * checkFirmwareUpdate is skipped.
     */
    private String getVersionName(Context context) {
        String version = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Sends the app and hardware versions to the server. A "200" reply whose message differs from
     * the current firmware string saves that message as the offered version and shows the red dot;
     * "400" shows a message, and any other code is ignored.
     */
    private void checkFirmwareUpdate() {
        if (appVersion != null && hardwareVersion != null) {
            UpdateService updateService = RetrofitClient.getRetrofit().create(UpdateService.class);
            Call<BaseResponse> call = updateService.checkFirmwareUpdate(appVersion, hardwareVersion);
            call.enqueue(new RequestListener<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse response) {
                    if (response.code.equals("200") && (!firmwareVersion.equals(response.message))) {
                        newFirmwareVersion = response.message;
                        mRedPointImage.setVisibility(View.VISIBLE);
                    } else if (response.code.equals("400")) {
                        showMessage("版本号不存在");
                    }
                }

                @Override
                protected void onFailure(String msg) {
                    showMessage("获取固件更新失败，请检查网络");
                }
            });
        }
    }

    /**
     * Tapping does nothing until the server has offered a version and neither continuous
     * measurement nor sleep guard is running.
     */
    View.OnClickListener firmwareUpdateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (newFirmwareVersion != null && !checkOtherServiceRunningAndAlert()) {
                FirmwareUpdateConfirmDialog dialog = new FirmwareUpdateConfirmDialog();
                dialog.show(getFragmentManager(), TAG);
            }
        }
    };

    @Override
    public void onNegativeBtnClick() { }

    @Override
    public void onPositiveBtnClick() {
        // The progress dialog created here is reused by every later callback, and every failure
        // path cancels it.
        updateProgressDialog = new FirmwareUpdateDialog(this);
        updateProgressDialog.show();

        downloadUpdateFile();
    }

    private void downloadUpdateFile() {
        // The folder path is null when external storage is not mounted, which ends the update
        // here.
        String folderPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getPath() : null;
        if (folderPath == null) {
            showMessage("手机外存储设备异常");
            updateProgressDialog.cancel();

            return;
        }

        File firmwareFolder = new File(folderPath + "/Baodaner/firmware/");
        String candidatePath = folderPath + "/Baodaner/firmware/" + newFirmwareVersion + ".zip";
        // The server-supplied version becomes part of a file path, so the canonical path must stay
        // inside the firmware folder; a version such as "../x" resolves outside it and is
        // rejected.
        if (!isInsideFolder(firmwareFolder, new File(candidatePath))) {
            Log.e(TAG, "invalid firmware version: " + newFirmwareVersion);
            showMessage("下载固件升级包失败");
            updateProgressDialog.cancel();

            return;
        }

        firmwareFilePath = candidatePath;

        File file = new File(firmwareFilePath);
        // A zip already saved under that version is reused without downloading, and only this path
        // adds the 20 progress steps.
        if (file.exists()) {
            updateProgressDialog.incrementProgressBy(20);

            showMessage("开始DFU");
            startToUpdate();

        } else {
            UpdateService service = RetrofitClient.getRetrofit().create(UpdateService.class);
            Call<ResponseBody> call = service.downloadFile("/baby/resources/firmware/" + newFirmwareVersion + ".zip");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A failed disk write also lands in the else branch; the logged code is then
                    // the HTTP code of a successful response.
                    if (response.isSuccessful() && writeFileToDisk(response.body(), firmwareFilePath)) {
                        showMessage("开始DFU");
                        startToUpdate();
                    } else {
                        Log.e(TAG, "response error! code = " + response.code());
                        showMessage("下载固件升级包失败");

                        updateProgressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "download failed!!!");
                    showMessage("网络异常，下载失败");

                    updateProgressDialog.cancel();
                }
            });
        }
    }

    /**
     * Adding the separator stops a sibling folder such as ".../firmware2/a.zip" from passing the
     * prefix match. Any IOException from canonicalisation counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the body in 4096-byte reads until read returns -1. The content length is only logged
     * and can be -1 when unknown. On any exception the partial file is deleted, a message is shown
     * and false is returned.
     */
    private boolean writeFileToDisk(ResponseBody body, String filePath) {
        File file = null;
        try {
            file = FileUtil.openOrCreateFile(filePath);

            InputStream input = body.byteStream();
            OutputStream output = new FileOutputStream(file);

            byte[] fileReader = new byte[4096];
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            while (true) {
                int read = input.read(fileReader);

                if (read == -1) {
                    break;
                }

                output.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                Log.i(TAG, "file downloading : " + fileSizeDownloaded + " of " + fileSize);
            }

            output.flush();
            output.close();
            input.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            if (file != null)
                file.delete();

            showMessage("存储固件升级包时发生错误");
            return false;
        }
    }

    /**
     * prepareDFU shows its own reason on failure, so here only the progress dialog is cancelled.
     */
    private void startToUpdate() {
        if (prepareDFU()) {
            startDFU();
        } else {
            updateProgressDialog.cancel();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress listener is registered only while the activity is resumed, so DFU callbacks
        // during a pause do not move the dialog.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    /**
     * Checks run in order: a stored MAC, an active connection, an existing zip, and no other
     * running service. mSelectedDevice is assigned before the connection check so that startDFU
     * and onDfuAborted can read it.
     */
    private boolean prepareDFU() {
        final String mDeviceAddress = PrefsHelper.getString(this, "PREF_BLUETOOTH_MAC");

        if (mDeviceAddress == null || mDeviceAddress.equals("")) {
            showMessage("未绑定设备，不能进行更新");
            return false;
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
            mSelectedDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);

            if (!((BaseApplication)getApplication()).isBluetoothConnected()) {
                showMessage("蓝牙设备未连接，不能进行更新");
                return false;
            }

            if (firmwareFilePath != null && new File(firmwareFilePath).exists()) {
                // Returns false, with that method's message, when continuous measurement or sleep
                // guard is on.
                return !checkOtherServiceRunningAndAlert();
            } else {
                showMessage("找不到固件更新包");
                return false;
            }
        }
    }

    private void startDFU() {
        // The device address and name come from mSelectedDevice, which prepareDFU has just set
        // from the stored MAC.
        Log.i(TAG, "start dfu , address = " + mSelectedDevice.getAddress());

        final DfuServiceInitiator starter = new DfuServiceInitiator(mSelectedDevice.getAddress())
                .setDeviceName(mSelectedDevice.getName())
                .setKeepBond(false);

        starter.setZip(firmwareFilePath);
        // The controller returned here is what onEvent aborts on disconnect.
        controller = starter.start(this, DfuService.class);
    }

    /**
     * Returns true and shows a message when either preference flag is set; the continuous
     * measurement flag is checked first, so only its message appears when both are on.
     */
    private boolean checkOtherServiceRunningAndAlert() {
        boolean chestServiceOn = PrefsHelper.getBoolean(this,"PREF_CHEST_CONTINUE_OPEN",false);
        boolean sleepGuardOn = PrefsHelper.getBoolean(this,"PREF_SLEEP_GUARD",false);
        if (chestServiceOn) {
            showMessage("请关闭正在进行的连续测量");
            return true;
        } else if (sleepGuardOn){
            showMessage("请关闭正在进行的睡眠守护");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Progress moves in fixed steps per phase plus one step per progress callback, and completion
     * jumps straight to 200.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.i(TAG, "onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
            Log.i(TAG, "onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.i(TAG, "onDfuProcessStarting");
            updateProgressDialog.incrementProgressBy(10);
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            Log.i(TAG, "onDfuProcessStarted");
            updateProgressDialog.incrementProgressBy(10);
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.i(TAG, "onEnablingDfuMode");
            // Only the first enabling event counts, so later passes through DFU mode neither add
            // progress nor change the flag.
            if(!isInDfuMode) {
                isInDfuMode = true;
                updateProgressDialog.incrementProgressBy(10);
            }
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed,
                                      final float avgSpeed, final int currentPart, final int partsTotal) {
            Log.i(TAG, "onProgressChanged");
            // Adds exactly one step per callback whatever percent is reported.
            updateProgressDialog.incrementProgressBy(1);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.i(TAG, "onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.i(TAG, "onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            Log.i(TAG, "onDeviceDisconnected");
            // Each disconnect adds five steps, including the one before a restart.
            updateProgressDialog.incrementProgressBy(5);
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            // Clears both flags so later connect events are ignored, adopts the offered version,
            // hides the red dot, and writes back the address saved by the first abort.
            Log.i(TAG, "onDfuCompleted");
            isInDfuMode = false;
            isStarting = false;
            updateProgressDialog.setProgress(200);
            updateProgressDialog.cancel();

            mRedPointImage.setVisibility(View.INVISIBLE);
            firmwareVersion = newFirmwareVersion;
            newFirmwareVersion = null;
            mTvVerFirmware.setText(firmwareVersion);
            showMessage("固件升级成功");
            PrefsHelper.putString(VersionActivity.this, "PREF_BLUETOOTH_MAC", initialDeviceAddress);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            // Rewrites the stored MAC so the next prepareDFU, triggered by the connected event in
            // onEvent, targets the shifted address.
            Log.i(TAG, "onDfuAborted");
            // a second abort finds the bootloader address selected: keep the first, original one
            if (initialDeviceAddress == null) initialDeviceAddress = mSelectedDevice.getAddress();
            // the bootloader advertises under the original address + 1
            PrefsHelper.putString(VersionActivity.this, "PREF_BLUETOOTH_MAC", addAddress(initialDeviceAddress));
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            // Clears both flags so reconnects no longer restart the update; the stored MAC is left
            // as it is.
            Log.i(TAG, "onError");
            showMessage("升级失败");
            isInDfuMode = false;
            isStarting = false;
            updateProgressDialog.cancel();
        }

    };
    @Override
    protected void onDestroy() {
        // The back key may already have removed the receiver, so any exception from the second
        // unregister is logged rather than thrown.
        super.onDestroy();

        Log.d(TAG, "onDestroy()");

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(UARTStatusChangeReceiver);
        } catch (Exception ignore) {
            Log.e(TAG, ignore.toString());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press unregisters the receiver and finishes; other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(UARTStatusChangeReceiver);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds one to the last two hex characters without carrying into the rest. For example, "0F"
     * becomes "10", "09" becomes "9" and then "0A", and "FF" becomes "100" and then "00". The last
     * two characters must be hex, or parseInt throws NumberFormatException.
     */
    private String addAddress(String macAddress) {
        String lastStr = macAddress.substring(macAddress.length() - 2);
        int lastInt = Integer.parseInt(lastStr, 16) + 1;
        String result = Integer.toHexString(lastInt).toUpperCase();
        if (result.length() > 2) {
            result = result.substring(1);
        }
        if (result.length() == 1) {
            result = "0" + result;
        }
        result = macAddress.substring(0, macAddress.length() - 2) + result;
        return result;
    }
}
