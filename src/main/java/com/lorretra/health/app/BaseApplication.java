package com.lorretra.health.app;

import android.app.Application;

import androidx.room.Room;

import com.lorretra.health.response.model.NotificationResult;
import com.lorretra.health.service.BluetoothService;
import com.lorretra.health.utils.dbutils.NotificationDatabase;

import app.init.UtilsInitializer;

import java.util.Timer;

import s0.a_2;

import v0.b_2;

/**
 * Process-wide holder for the reconnect task, connection flags, a shared timer and the

 * notification database. The fields are public, so the setters are optional.
 */
public class BaseApplication extends Application {

    public BluetoothService.ReconnectTask bluetoothListener;

    public NotificationResult notificationResult;

    public boolean ready;

    public boolean connected;

    public boolean enabled;

    public boolean uartConnected;

    public Timer timer;

    public NotificationDatabase notificationDb;

    /**
     * Null until onCreate has built the database.
     */
    public NotificationDatabase getNotificationDb() {
        return notificationDb;
    }

    public boolean isConnecting() {
        return enabled;
    }

    public NotificationResult getNotificationResult() {
        return notificationResult;
    }

    public BluetoothService.ReconnectTask getmBLEConnecy() {
        return bluetoothListener;
    }

    public Timer getmTimer() {
        return timer;
    }

    public boolean getReady() {
        return ready;
    }

    public boolean isBluetoothConnected() {
        return connected;
    }

    public void setIsBluetoothConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isUartConnected() {
        return uartConnected;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setConnecting(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNotificationResult(NotificationResult notificationResult) {
        this.notificationResult = notificationResult;
    }

    public void setmBLEConnecy(BluetoothService.ReconnectTask bluetoothListener) {
        this.bluetoothListener = bluetoothListener;
    }

    public void setmTimer(Timer timer) {
        this.timer = timer;
    }

    /**
     * Runs once per process, before any activity, and every step below runs on the main thread.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        new UtilsInitializer().init(this);

        BluetoothService.startService(this);


        //蓝牙初始化
        a_2.e().g(this);
        a_2.e().c(true).n(1, 5000L).l(20000L).m(5000);
        b_2 options = new b_2.a_2().c(20000L).b();
        a_2.e().h(options);

        // Room throws on main-thread queries unless allowMainThreadQueries is set. The name
        // "JFNotificationDB" locates the stored data, so renaming it opens an empty database.
        notificationDb = Room.databaseBuilder(getApplicationContext(),
                NotificationDatabase.class, "JFNotificationDB").allowMainThreadQueries().build();
    }
}
