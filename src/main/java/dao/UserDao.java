/*
 * Reads and writes the user_row table through Room's open helper. getAll maps each cursor row by
 * column index into a UserRow; insertAll and the two face updates compile one SQL statement and
 * run it inside a transaction that commits only if setTransactionSuccessful is reached. The shared
 * bind helper turns a null string into SQL NULL for every nullable column.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welmevan.hrmsattendence.database.AppDatabase;
import com.welmevan.hrmsattendence.models.UserRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO of user_row, the organisation's employees as last downloaded, with their face data.
 * Its methods run off the main thread.
 */
public final class UserDao {
    public final AppDatabase database;

    public UserDao(AppDatabase database) {
        this.database = database;
    }

    /**
     * Every stored employee, in the order they were stored.
     */
    public final ArrayList<UserRow> getAll() {
        // Room's check refuses this query on the main thread unless the database allows
        // main-thread queries.
        database.assertNotMainThread();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user_row", 0);
        Cursor cursor = database.openHelper.getWritableDatabase().query(query);
        try {
            // Indexes are looked up by column name once, so the loop does not depend on column
            // order; a missing column throws here.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
            int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
            int jobTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "jobTitle");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            int employeeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "employeeId");
            int isFaceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFace");
            int departmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "department");
            int profileImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileImage");
            int faceInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "faceInfo");
            // The cursor's row count sizes the list up front.
            ArrayList<UserRow> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // isFace is stored as an INTEGER, so any non-zero value reads as true; the
                // arguments must follow UserRow's constructor order.
                rows.add(new UserRow(cursor.getString(idIndex), cursor.getString(firstNameIndex), cursor.getString(lastNameIndex),
                        cursor.getString(jobTitleIndex), cursor.getString(emailIndex), cursor.getString(userIndex),
                        cursor.getString(employeeIdIndex), cursor.getInt(isFaceIndex) != 0, cursor.getString(departmentIndex),
                        cursor.getString(profileImageIndex), cursor.getString(faceInfoIndex)));
            }
            return rows;
        } finally {
            // Runs even when mapping throws: the cursor is closed and the query returned to Room's
            // pool, after which it must not be reused.
            cursor.close();
            query.release();
        }
    }

    /**
     * Stores the rows in one transaction; a row with a stored id replaces the old one.
     */
    public final void insertAll(List<UserRow> rows) {
        // One transaction for the whole list, so a failure part way rolls back every row of this
        // call.
        database.beginTransaction();
        try {
            SupportSQLiteDatabase db = database.openHelper.getWritableDatabase();
            SupportSQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO user_row (_id, firstName, lastName, jobTitle, email, user, employeeId, isFace, department, profileImage, faceInfo) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            for (UserRow row : rows) {
                // The one compiled statement is reused for each row, so the previous row's values
                // are cleared first.
                statement.clearBindings();
                bind(statement, 1, row.getId());
                bind(statement, 2, row.getFirstName());
                bind(statement, 3, row.getLastName());
                bind(statement, 4, row.getJobTitle());
                bind(statement, 5, row.getEmail());
                bind(statement, 6, row.getUser());
                bind(statement, 7, row.getEmployeeId());
                // The boolean goes into isFace as 1 or 0.
                statement.bindLong(8, row.isRegistered() ? 1 : 0);
                bind(statement, 9, row.getDepartment());
                // The row's image is stored in the profileImage column.
                bind(statement, 10, row.getImage());
                bind(statement, 11, row.getFaceInfo());
                statement.executeInsert();
            }
            // Without this mark, endTransaction rolls the writes back.
            db.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets the face data of the employee with this employee id; an empty value means no face.
     */
    public final void updateFaceByEmployeeId(String employeeId, String faceInfo) {
        // Matches on employeeId, so every row sharing that employee id is updated.
        updateFace("UPDATE user_row SET isFace = ?, faceInfo = ? WHERE employeeId = ?", employeeId, faceInfo);
    }

    /**
     * Sets the face data of the employee with this id; an empty value means no face.
     */
    public final void updateFaceById(String id, String faceInfo) {
        // Matches on the _id primary key, so at most one row is updated.
        updateFace("UPDATE user_row SET isFace = ?, faceInfo = ? WHERE _id = ?", id, faceInfo);
    }

    private void updateFace(String sql, String key, String faceInfo) {
        database.beginTransaction();
        try {
            SupportSQLiteDatabase db = database.openHelper.getWritableDatabase();
            SupportSQLiteStatement statement = db.compileStatement(sql);
            // faceInfo must not be null, since isEmpty is called on it; "" stores isFace 0 with an
            // empty faceInfo, any other text stores isFace 1.
            statement.bindLong(1, faceInfo.isEmpty() ? 0 : 1);
            statement.bindString(2, faceInfo);
            // A null key binds NULL, and "= NULL" matches no row.
            bind(statement, 3, key);
            // No matching row means nothing changes and no error is raised.
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds NULL for a null value, since bindString does not take null.
     */
    private static void bind(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
