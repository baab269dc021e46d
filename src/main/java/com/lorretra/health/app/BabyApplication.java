/*
 * Holds app-wide state that other components reach through the Application object: two connection
 * flags, a report string, the Room notification database, a pending notification and a list of
 * them, and a BluetoothService.task with its Timer and a scheduled flag. Apart from the database
 * built in onCreate, every field is only read or written through plain getters and setters.
 * onCreate initialises ImageManager, BluetoothService and UartService with this application before
 * it builds the database.
 */
package com.lorretra.health.app;

import android.app.Application;

import androidx.room.Room;

import com.lorretra.health.manager.ImageManager;
import com.lorretra.health.response.model.NotificationResult;
import com.lorretra.health.service.BluetoothService;
import com.lorretra.health.service.UartService;
import com.lorretra.health.utils.dbutils.NotificationDatabase;

import java.util.List;
import java.util.Timer;

public class BabyApplication extends Application {
    /**
     * Both flags are public, so callers can also write them directly without going through the
     * setters.
     */
    public boolean isuart;
    public boolean connect;
    private String report;
    private NotificationDatabase database;
    //临时存放的通知
    private NotificationResult notificationResult;
    private List<NotificationResult> notificationResults;
    //定时器
    private BluetoothService.task task;
    private Timer timer;
    private boolean isTaskScheduled;

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public boolean isIsuart() {
        return isuart;
    }

    public void setIsuart(boolean isuart) {
        this.isuart = isuart;
    }

    public List<NotificationResult> getNotificationResults() {
        return notificationResults;
    }

    public void setNotificationResults(List<NotificationResult> notificationResults) {
        this.notificationResults = notificationResults;
    }

    /**
     * Returns null until onCreate has reached its final statement.
     */
    public NotificationDatabase getDatabase() {
        return database;
    }

    public void setDatabase(NotificationDatabase database) {
        this.database = database;
    }

    public NotificationResult getNotificationResult() {
        return notificationResult;
    }

    public void setNotificationResult(NotificationResult notificationResult) {
        this.notificationResult = notificationResult;
    }

    public BluetoothService.task getTask() {
        return task;
    }

    public void setTask(BluetoothService.task task) {
        this.task = task;
    }

    public Timer getTimer() {
        return timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    /**
     * Only stores the flag; nothing here ties it to task or timer, so callers must keep it
     * consistent with them.
     */
    public boolean getIsTaskScheduled() {
        return isTaskScheduled;
    }

    public void setIsTaskScheduled(boolean isTaskScheduled) {
        this.isTaskScheduled = isTaskScheduled;
    }

    @Override
    public void onCreate() {
        // Must come first so the Application is fully set up before the managers and services
        // receive it.
        super.onCreate();
        //初始化ImageManager
        ImageManager.getInstance(this);
        //初始化BluetoothService
        BluetoothService.Start(this);
        // The services start before the database below is built, so a getDatabase() call made
        // during their start gets null; the database file is JFNotificationDB, and
        // allowMainThreadQueries lets Room run queries on the UI thread.
        UartService.Start(this);
        //初始化通知数据库
        database = Room.databaseBuilder(getApplicationContext(),
               NotificationDatabase.class, "JFNotificationDB")
              .allowMainThreadQueries().build();
    }
}
