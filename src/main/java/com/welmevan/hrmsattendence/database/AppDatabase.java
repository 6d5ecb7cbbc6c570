/*
 * Abstract base of a Room-style database that holds the open helper, invalidation tracker and DAO
 * and converter maps. Subclasses supply the DAOs, the tracker and the open helper through the
 * abstract factories. beginTransaction and endTransaction must be called in pairs.
 * beginTransaction refuses the main thread unless allowMainThreadQueries is set. endTransaction
 * queues one tracker refresh only after the outermost transaction has closed.
 */
package com.welmevan.hrmsattendence.database;

import android.os.Looper;

import dao.UserDao;

import database.ImageDataDao;

import androidx.room.DatabaseConfiguration;
import persistence.DelegatingOpenHelper;
import persistence.InvalidationMonitor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AppDatabase {
    public static AppDatabase instance;
    public SupportSQLiteOpenHelper openHelper;
    public boolean allowMainThreadQueries;
    /**
     * Volatile so a database reference written on one thread is seen by others without locking.
     */
    public volatile SupportSQLiteDatabase database;
    public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
    public final ThreadLocal suspendingTransactionId = new ThreadLocal();
    public final InvalidationMonitor invalidationTracker;
    public final HashMap typeConverterMap;
    public Executor queryExecutor;
    public List typeConverters;
    public final HashMap daoCache;

    public AppDatabase() {
        Collections.synchronizedMap(new HashMap());
        // Called from the base constructor, so a subclass override runs before that subclass's own
        // field initializers and may use only this and its arguments, as AppDatabase_Impl's does.
        this.invalidationTracker = createInvalidationTracker();
        this.typeConverterMap = new HashMap();
        this.daoCache = new HashMap();
    }

    /**
     * Walks a chain of DelegatingOpenHelper wrappers recursively and returns the first helper that
     * is a klass instance. For example, a delegating helper that wraps a match is resolved on the
     * second call, while a chain that ends without a match yields null.
     */
    public static Object unwrap(Class klass, SupportSQLiteOpenHelper openHelper) {
        if (klass.isInstance(openHelper)) {
            return openHelper;
        }
        if (openHelper instanceof DelegatingOpenHelper) {
            return unwrap(klass, ((DelegatingOpenHelper) openHelper).getDelegate());
        }
        return null;
    }

    public abstract ImageDataDao getImageDao();

    public abstract UserDao getUserDao();

    public abstract InvalidationMonitor createInvalidationTracker();

    public abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    /**
     * Only fails when main-thread access is disallowed and the caller is the main looper's thread;
     * any background thread passes.
     */
    public final void assertNotMainThread() {
        if (!this.allowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    /**
     * Defaults declare no auto migrations, specs or converters; AppDatabase_Impl overrides all
     * three.
     */
    public List getAutoMigrations() {
        return Collections.emptyList();
    }

    public Set getRequiredAutoMigrationSpecs() {
        return Collections.emptySet();
    }

    public Map getRequiredTypeConverters() {
        return Collections.emptyMap();
    }

    /**
     * Starts a transaction: triggers are synced first, then a non-exclusive
     * begin is used under write-ahead logging so readers are not blocked.
     */
    public final void beginTransaction() {
        // The check runs before the writable database is opened, so a rejected call never touches
        // the database.
        assertNotMainThread();
        SupportSQLiteDatabase database = this.openHelper.getWritableDatabase();
        this.invalidationTracker.syncTriggers(database);
        if (database.isWriteAheadLoggingEnabled()) {
            database.beginTransactionNonExclusive();
        } else {
            database.beginTransaction();
        }
    }

    /**
     * Ends the current transaction and, once no transaction remains open,
     * queues one invalidation refresh.
     */
    public final void endTransaction() {
        this.openHelper.getWritableDatabase().endTransaction();
        // With two nested begins, the first end leaves inTransaction() true and skips the refresh;
        // only the second end reaches the tracker.
        if (!this.openHelper.getWritableDatabase().inTransaction()) {
            InvalidationMonitor tracker = this.invalidationTracker;
            // schedule a single refresh at a time
            if (tracker.refreshPending.compareAndSet(false, true)) {
                // The refresh runs on the database's queryExecutor, not on the thread that ended
                // the transaction.
                tracker.database.queryExecutor.execute(tracker.refreshRunnable);
            }
        }
    }
}
