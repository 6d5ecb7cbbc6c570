/*
 * Concrete database for the image_data and user_row tables. It builds the invalidation tracker for
 * those tables and wraps the schema delegate in a RoomOpenHelper. That helper is created through
 * the factory held by the DatabaseConfiguration. It declares no auto migrations and no type
 * converters. It lazily creates one ImageDataDao and one UserDao per database instance.
 */
package com.welmevan.hrmsattendence.database;

import android.content.Context;

import common.DatabaseDelegate;

import dao.UserDao;

import database.ImageDataDao;

import androidx.room.migration.Migration;

import androidx.room.DatabaseConfiguration;
import persistence.InvalidationMonitor;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile ImageDataDao imageDao;
    public volatile UserDao userDao;

    @Override
    public final InvalidationMonitor createInvalidationTracker() {
        final HashMap shadowTables = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Only these two table names are passed to the tracker, with no shadow or view tables, so
        // no other table is observed.
        return new InvalidationMonitor(this, shadowTables, viewTables, new String[]{"image_data", "user_row"});
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Room's RoomOpenHelper uses the identity hash to check that an existing database file
        // matches this schema before the delegate works with it.
        RoomOpenHelper callback = new RoomOpenHelper(config, new DatabaseDelegate(this), DatabaseDelegate.IDENTITY_HASH);
        Context context = config.context;
        // A null context fails here, before any helper configuration is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else {
            SupportSQLiteOpenHelper.Configuration.Builder helperConfig = SupportSQLiteOpenHelper.Configuration.builder(context);
            helperConfig.name(config.name);
            helperConfig.callback(callback);
            // False keeps the file in the regular databases directory rather than the no-backup
            // one.
            helperConfig.noBackupDirectory(false);
            // The factory from the configuration creates the actual helper, so the SQLite
            // implementation is chosen by whoever built config.
            return config.sqliteOpenHelperFactory.create(helperConfig.build());
        }
    }

    @Override
    public final List getAutoMigrations() {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Each DAO maps to an empty list, meaning neither requires a type converter.
        HashMap converters = new HashMap();
        converters.put(ImageDataDao.class, Collections.emptyList());
        converters.put(UserDao.class, Collections.emptyList());
        return converters;
    }

    @Override
    public final ImageDataDao getImageDao() {
        // Double-checked locking: the volatile field is read without a lock on the fast path, then
        // rechecked under the lock so two threads racing on the first call still create only one
        // DAO.
        if (this.imageDao != null) {
            return this.imageDao;
        } else {
            synchronized(this) {
                if (this.imageDao == null) {
                    this.imageDao = new ImageDataDao(this);
                }

                return this.imageDao;
            }
        }
    }

    @Override
    public final UserDao getUserDao() {
        // Same double-checked pattern as getImageDao, also locking on this.
        if (this.userDao != null) {
            return this.userDao;
        } else {
            synchronized(this) {
                if (this.userDao == null) {
                    this.userDao = new UserDao(this);
                }

                return this.userDao;
            }
        }
    }
}
