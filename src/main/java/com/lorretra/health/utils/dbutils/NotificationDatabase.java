/*
 * Room database exposing the NotificationItem table at schema version 1 through its
 * NotificationDao accessor.
 */
package com.lorretra.health.utils.dbutils;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import db.NotificationDao;
import db.NotificationItem;

@Database(entities = NotificationItem.class, version = 1, exportSchema = false)
public abstract class NotificationDatabase extends RoomDatabase {

    public abstract NotificationDao notificationDao();

}
