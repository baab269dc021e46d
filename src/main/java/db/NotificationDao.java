package db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * getAll returns the notices oldest first.
 */
@Dao
public interface NotificationDao {
    @Query("SELECT * FROM NotificationItem ORDER BY id")
    List<NotificationItem> getAll();

    @Insert
    void insert(NotificationItem item);

    @Delete
    void delete(NotificationItem item);
}
