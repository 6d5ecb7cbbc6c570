package database;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welmevan.hrmsattendence.database.AppDatabase;

import data.AttendanceRecord;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Room DAO of image_data, the attendance captures kept on the device until they are uploaded.
 * Reads are Singles and writes are queued, both on the database's query executor.
 */
public final class ImageDataDao {
    public final AppDatabase database;

    public ImageDataDao(AppDatabase database) {
        this.database = database;
    }

    /**
     * The stored captures, checked for pending records before the upload dialog.
     */
    public final Single prepare() {
        // Each call builds a new Single with its own acquired query.
        return getAll();
    }

    public final Single getAll() {
        // fromCallable defers the read until subscription. subscribeOn runs it on the query
        // executor, which keeps ImageDataQuery's main-thread check from throwing.
        return Single.fromCallable(new ImageDataQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM image_data", 0), 0))
                .subscribeOn(Schedulers.from(database.queryExecutor));
    }

    /**
     * Keeps a capture taken while offline.
     */
    public final void insert(AttendanceRecord record) {
        // Returns before the row is written, because the write runs later on the query executor.
        database.queryExecutor.execute(() -> write("INSERT INTO image_data (userID, image, time) VALUES (?, ?, ?)",
                record.user, record.image, record.time));
    }

    /**
     * Drops every capture once the server has accepted their upload.
     */
    public final void clear() {
        database.queryExecutor.execute(() -> write("DELETE FROM image_data"));
    }

    /**
     * Arguments bind in order from index 1, and null binds as SQL NULL. DELETE passes none.
     */
    private void write(String sql, String... args) {
        database.beginTransaction();
        try {
            SupportSQLiteDatabase db = database.openHelper.getWritableDatabase();
            SupportSQLiteStatement statement = db.compileStatement(sql);
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    statement.bindNull(i + 1);
                } else {
                    statement.bindString(i + 1, args[i]);
                }
            }
            // Insert and delete both go through execute, and their results are not read.
            statement.execute();
            db.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
