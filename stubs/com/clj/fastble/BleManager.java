// Stand-in for FastBle's BleManager (FastBle is not served): the app's settings and BLE scanning on
// BluetoothAdapter.getBluetoothLeScanner(). Connection settings are kept as given; nothing here
// connects (the app connects through its own GATT code).
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
public class BleManager {

    private static final String TAG = "FastBle";
    private static BleManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable scanTimeout = this::stopScan;

    private BluetoothAdapter bluetoothAdapter;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private boolean enableLog;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime;
    private int operateTimeout;

    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;
    private BleScanCallback bleScanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application app) {
        BluetoothManager bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    public BleManager enableLog(boolean enable) {
        this.enableLog = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        this.reConnectCount = count;
        this.reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        this.connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int count) {
        this.operateTimeout = count;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        this.scanRuleConfig = config;
    }

    /**
     * Starts a scan that stops after the rule's time-out (or on cancelScan). With Bluetooth off,
     * or while another scan runs, the callback only hears onScanStarted(false).
     */
    public void scan(BleScanCallback callback) {
        BluetoothLeScanner leScanner = bluetoothAdapter != null && bluetoothAdapter.isEnabled()
                ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (leScanner == null || scanCallback != null) {
            log("scan not started");
            callback.onScanStarted(false);
            return;
        }
        scanner = leScanner;
        bleScanCallback = callback;
        scanResults.clear();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                mainHandler.post(() -> onFound(this, result));
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed: " + errorCode);
                mainHandler.post(BleManager.this::stopScan);
            }
        };
        scanner.startScan(scanCallback);
        log("scan started");
        callback.onScanStarted(true);
        // Only the time-out is read from the rule. This stub ignores the rule's service UUID,
        // device name and MAC filters and reports every device. FastBle, by contrast, passes those
        // filters to its scanner to narrow the results.
        long timeOut = scanRuleConfig.getScanTimeOut();
        if (timeOut > 0) {
            mainHandler.postDelayed(scanTimeout, timeOut);
        }
    }

    public void cancelScan() {
        stopScan();
    }

    private void onFound(ScanCallback from, ScanResult result) {
        if (from != scanCallback) {
            return; // a result that arrived after its scan stopped
        }
        BleDevice bleDevice = new BleDevice(result.getDevice(), result.getRssi());
        for (BleDevice seen : scanResults) {
            if (seen.getMac() != null && seen.getMac().equals(bleDevice.getMac())) {
                return;
            }
        }
        scanResults.add(bleDevice);
        bleScanCallback.onScanning(bleDevice);
    }

    private void stopScan() {
        if (scanCallback == null) {
            return;
        }
        mainHandler.removeCallbacks(scanTimeout);
        if (bluetoothAdapter.isEnabled()) {
            scanner.stopScan(scanCallback);
        }
        BleScanCallback callback = bleScanCallback;
        List<BleDevice> results = new ArrayList<>(scanResults);
        scanCallback = null;
        bleScanCallback = null;
        scanner = null;
        log("scan finished: " + results.size() + " device(s)");
        callback.onScanFinished(results);
    }

    private void log(String message) {
        if (enableLog) {
            Log.i(TAG, message);
        }
    }
}
