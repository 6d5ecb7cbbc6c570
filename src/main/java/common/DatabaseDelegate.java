package common;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.welmevan.hrmsattendence.database.AppDatabase_Impl;

/**
 * Schema of the app database, version 1: image_data holds the attendance captures waiting for
 * upload, user_row the organisation's employees with their face data. Room's open helper creates,
 * drops and opens the tables through this delegate.
 */
public final class DatabaseDelegate extends RoomOpenHelper.Delegate {
    /**
     * Identity of this schema; Room keeps it in room_master_table and checks it on every open.
     */
    public static final String IDENTITY_HASH = "43537dc5551c8c5a61af599631859cd7";
    public final AppDatabase_Impl database;

    public DatabaseDelegate(AppDatabase_Impl database) {
        // Schema version 1. Changing a table means changing this version and the identity hash
        // together, or Room fails when it opens the database.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT keeps the ids of deleted captures from being reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `image_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userID` TEXT, `image` TEXT, `time` TEXT)");
        // The _id primary key is what lets UserDao's INSERT OR REPLACE overwrite an employee
        // instead of adding a duplicate.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_row` (`_id` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `jobTitle` TEXT, `email` TEXT, `user` TEXT, `employeeId` TEXT, `isFace` INTEGER NOT NULL, `department` TEXT, `profileImage` TEXT, `faceInfo` TEXT, PRIMARY KEY(`_id`))");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops every table that createAllTables makes.
        db.execSQL("DROP TABLE IF EXISTS `image_data`");
        db.execSQL("DROP TABLE IF EXISTS `user_row`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // No RoomDatabase.Callback is registered, so a new database needs nothing beyond its tables.
    }

    /**
     * The opened database is what the DAOs and transactions work on.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // This must be set before any DAO or transaction uses the database.
        database.database = db;
    }
}
