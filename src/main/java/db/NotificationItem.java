package db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored health notice; read is its read flag.
 */
@Entity
public class NotificationItem {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String startTime;
    public String notice;
    public boolean read;
}
