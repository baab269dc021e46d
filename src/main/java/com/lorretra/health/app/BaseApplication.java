/*
 * At process start this prepares shared utilities, starts the Bluetooth and UART services,
 * configures the FastBLE manager and opens the Room notification database. Other code reads and
 * writes the connection flags, reconnect task, timer and last notification result through this one
 * object, so they last as long as the process. notificationDb stays null until onCreate has
 * finished.
 */
package com.lorretra.health.app;

import android.app.Application;

import androidx.room.Room;

import com.lorretra.health.response.model.NotificationResult;
import com.lorretra.health.service.BluetoothService;
import com.lorretra.health.utils.dbutils.NotificationDatabase;

import app.init.UtilsInitializer;

import java.util.Timer;

import com.clj.fastble.BleManager;

import com.clj.fastble.scan.BleScanRuleConfig;

/**
 * Process-wide holder for the reconnect task, connection flags, a shared timer and the
 * notification database. The fields are public, so the setters are optional.
 */
public class BaseApplication extends Application {

    /**
     * Null until a caller uses setReconnectTask; nothing in this class creates one.
     */
    public BluetoothService.ReconnectTask reconnectTask;

    /**
     * Last NotificationResult stored by callers; null until setNotificationResult is called.
     */
    public NotificationResult notificationResult;

    public boolean ready;

    public boolean connected;

    public boolean connecting;

    public boolean uartConnected;

    public String report;

    /**
     * Timer handed in by callers through setTimer; null until then.
     */
    public Timer timer;

    public NotificationDatabase notificationDb;

    public NotificationDatabase getNotificationDb() {
        return notificationDb;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public NotificationResult getNotificationResult() {
        return notificationResult;
    }

    public BluetoothService.ReconnectTask getReconnectTask() {
        return reconnectTask;
    }

    public Timer getTimer() {
        return timer;
    }

    public boolean getReady() {
        return ready;
    }

    public boolean isBluetoothConnected() {
        return connected;
    }

    /**
     * The setter name differs from the field: it writes connected, which isBluetoothConnected
     * reads back.
     */
    public void setIsBluetoothConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isUartConnected() {
        return uartConnected;
    }

    public void setUartConnected(boolean uartConnected) {
        this.uartConnected = uartConnected;
    }

    public String getReport() {
        return report;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public void setNotificationResult(NotificationResult notificationResult) {
        this.notificationResult = notificationResult;
    }

    public void setReconnectTask(BluetoothService.ReconnectTask reconnectTask) {
        this.reconnectTask = reconnectTask;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        new UtilsInitializer().init(this);

        // Both services are started before BleManager.init runs below.
        BluetoothService.startService(this);
        com.lorretra.health.service.UartService.Start(this);

        //蓝牙初始化
        BleManager.getInstance().init(this);
        // Reconnect once after 5000 ms. Give up a connection attempt after 20000 ms, and time out
        // each operation after 5000 ms.
        BleManager.getInstance().enableLog(true).setReConnectCount(1, 5000L).setConnectOverTime(20000L).setOperateTimeout(5000);
        // Each scan stops after 20000 ms.
        BleScanRuleConfig options = new BleScanRuleConfig.Builder().setScanTimeOut(20000L).build();
        BleManager.getInstance().initScanRule(options);

        // allowMainThreadQueries lets DAO calls run on the UI thread without Room throwing. The
        // database file is named JFNotificationDB.
        notificationDb = Room.databaseBuilder(getApplicationContext(),
                NotificationDatabase.class, "JFNotificationDB").allowMainThreadQueries().build();
    }
}
