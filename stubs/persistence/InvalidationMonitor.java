// Stands in for androidx.room.InvalidationTracker, whose constructor takes a RoomDatabase: the app's
// AppDatabase carries RoomDatabase's members itself. Room's tracker adds change triggers only for
// tables that have observers and, after a write, tells those observers; the app observes neither
// image_data nor user_row, so a sync has no trigger to add and a refresh only clears its flag.
package persistence;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.welmevan.hrmsattendence.database.AppDatabase;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InvalidationMonitor {
    public final AppDatabase database;
    public final AtomicBoolean refreshPending = new AtomicBoolean(false);
    public final Runnable refreshRunnable = () -> refreshPending.set(false);

    public InvalidationMonitor(AppDatabase database, HashMap shadowTables, HashMap viewTables, String[] tableNames) {
        this.database = database;
    }

    public void syncTriggers(SupportSQLiteDatabase db) {
        // No table has an observer, so no trigger is added or dropped.
    }
}
