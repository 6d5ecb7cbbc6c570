/*
 * Runs a prepared image_data query and turns each row into an AttendanceRecord, reading id,
 * userID, image and time by column name. The caller decides the rows through the SQL it passes in;
 * the query is released after one call.
 */
package database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import data.AttendanceRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A read of image_data rows as attendance records, run when called (kind 0: every capture, kind 1:
 * the newest capture of one employee); the query is released afterwards.
 */
public final class ImageDataQuery implements Callable<List<AttendanceRecord>> {
    public final ImageDataDao dao;
    public final RoomSQLiteQuery query;

    /**
     * kind is not kept; only the SQL in query decides which rows are read.
     */
    public ImageDataQuery(ImageDataDao dao, RoomSQLiteQuery query, int kind) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<AttendanceRecord> call() {
        // Room refuses this read on the main thread unless main-thread queries are allowed.
        dao.database.assertNotMainThread();
        Cursor cursor = dao.database.openHelper.getWritableDatabase().query(query);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userID");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            ArrayList<AttendanceRecord> records = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AttendanceRecord record = new AttendanceRecord();
                record.id = cursor.getInt(idIndex);
                record.user = cursor.getString(userIndex);
                record.image = cursor.getString(imageIndex);
                record.time = cursor.getString(timeIndex);
                records.add(record);
            }
            return records;
        } finally {
            cursor.close();
            // The query goes back to Room's pool here, so this object can be called only once.
            query.release();
        }
    }
}
