/*
 * Sets up process-wide state when the application starts. On the first start in a process it
 * builds AppDatabase by hand: it creates the generated implementation, attaches an open helper and
 * checks that required auto-migration specs and type converters match the configuration. It then
 * publishes shared objects through static fields: the database, a DispatchHandler, a Repository
 * holding two DAOs, the SharedPreferences with one shared editor, and the application instance.
 * Order matters. The Repository reads its DAOs from the database, so the database must exist
 * first. The static helpers getOrgId and setEmail work only after onCreate has assigned prefs and
 * editor.
 */
package com.welmevan.hrmsattendence.utils;

import app.dialog.ActivityTracker;

import android.app.Application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.SharedPreferences;

import androidx.arch.core.executor.ArchTaskExecutor;

import androidx.room.DatabaseConfiguration;
import app.data.Repository;

import app.startup.Startup;

import persistence.SQLiteCopyOpenHelper;

import com.welmevan.hrmsattendence.database.AppDatabase;

import app.dispatch.DispatchHandler;

import app.util.ObjectAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

/**
 * The static fields stay null until onCreate assigns them; currentActivity and lastClickTime are not
 * set here.
 */
public class MyApp extends Application {

    public static Activity currentActivity;

    public static Repository repository;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    /**
     * Built in onCreate with this Application as its argument.
     */
    public static DispatchHandler faceService;
    public static MyApp instance;
    public static AppDatabase database;

    public static long lastClickTime;

    /**
     * Falls back to an empty string when ORG_ID was never stored. It throws a NullPointerException
     * if called before onCreate assigns prefs.
     */
    public static String getOrgId() {
        return prefs.getString("ORG_ID", "");
    }

    /**
     * Uses the single shared editor. apply queues the write and does not wait for it to reach
     * disk.
     */
    public static void setEmail(String email) {
        editor.putString("EMAIL", email).apply();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The database is built only once per process.
        if (AppDatabase.instance == null) {

            // An empty container, so no manual migrations are registered.
            RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
            // The same IO executor is passed twice, as both the query and the transaction
            // executor.
            Executor executor = ArchTaskExecutor.getIOThreadExecutor();
            FrameworkSQLiteOpenHelperFactory factory = new FrameworkSQLiteOpenHelperFactory();


            // Write-ahead logging on regular devices, truncate on low-RAM devices.
            ActivityManager activityManager;
            // The database name is app_data. getSystemService("activity") fetches the
            // ActivityManager. A null manager is treated like a low-RAM device and gets TRUNCATE.
            // The two trailing empty lists become the configuration's type converter and
            // auto-migration spec lists, so any required converter or spec will fail its match
            // below.
            DatabaseConfiguration config = new DatabaseConfiguration(this, "app_data",
                    factory, migrationContainer, null, false,
                    (activityManager = (ActivityManager) getSystemService("activity")) == null || activityManager.isLowRamDevice() ? RoomDatabase.JournalMode.TRUNCATE : RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING,
                    executor, executor, null, false, true, null, null, null, null, null, new ArrayList<>(), new ArrayList<>());



            // Locates the generated implementation class next to AppDatabase.
            String packageName = AppDatabase.class.getPackage().getName();
            // Example: com.welmevan.hrmsattendence.database.AppDatabase minus its package and dot gives
            // AppDatabase, then AppDatabase_Impl. A nested Outer.Inner would become
            // Outer_Inner_Impl.
            String canonicalName = AppDatabase.class.getCanonicalName();
            // A class in the default package has no leading package name and dot to strip.
            if (!packageName.isEmpty()) {
                canonicalName = canonicalName.substring(packageName.length() + 1);
            }
            String implName = canonicalName.replace('.', '_') + "_Impl";
            try {
                String implClassName = packageName.isEmpty() ? implName : packageName + "." + implName;
                // newInstance needs an accessible no-argument constructor. Its checked failures
                // map to the RuntimeExceptions in the catch blocks.
                AppDatabase appDatabase = (AppDatabase) Class.forName(implClassName, true, AppDatabase.class.getClassLoader()).newInstance();
                // The open helper is created before anything below reads appDatabase.openHelper.
                appDatabase.openHelper = appDatabase.createOpenHelper(config);
                Set<Class<?>> requiredAutoMigrationSpecs = appDatabase.getRequiredAutoMigrationSpecs();
                BitSet usedSpecs = new BitSet();
                Iterator<Class<?>> specIterator = requiredAutoMigrationSpecs.iterator();
                // Each required spec must match an entry of autoMigrationSpecs. The search runs from the
                // end, so the last assignable entry wins, and matched indices go into usedSpecs.
                while (true) {
                    List autoMigrationSpecs = config.autoMigrationSpecs;
                    // The loop ends only through this branch, after every required spec has been
                    // matched. A missing match throws instead.
                    if (!specIterator.hasNext()) {
                        // Every entry in autoMigrationSpecs must have been claimed by a required spec, or
                        // the build is rejected.
                        for (int index = autoMigrationSpecs.size() - 1; index >= 0; index--) {
                            if (!usedSpecs.get(index)) {
                                throw new IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                            }
                        }
                        // Construction goes past this check only when getAutoMigrations returns an
                        // empty collection.
                        Iterator migrationIterator = appDatabase.getAutoMigrations().iterator();
                        if (migrationIterator.hasNext()) {
                            Objects.requireNonNull(migrationIterator.next());
                            Collections.unmodifiableMap(config.migrationContainer.getMigrations());
                            throw null;
                        }
                        SQLiteCopyOpenHelper configuredHelper = (SQLiteCopyOpenHelper) AppDatabase.unwrap(SQLiteCopyOpenHelper.class, appDatabase.openHelper);
                        // unwrap can return null, so the configuration is only assigned when a match is found.
                        if (configuredHelper != null) {
                            configuredHelper.databaseConfiguration = config;
                        }
                        // Write-ahead logging is on only in the WRITE_AHEAD_LOGGING journal mode.
                        boolean writeAheadLogging = config.journalMode == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
                        // The helper follows the journal mode chosen in the configuration above.
                        appDatabase.openHelper.setWriteAheadLoggingEnabled(writeAheadLogging);
                        appDatabase.typeConverters = null;
                        appDatabase.queryExecutor = config.queryExecutor;
                        new ArrayDeque();
                        // Room rejects queries issued on the main thread for this instance.
                        appDatabase.allowMainThreadQueries = false;
                        Map<Class<?>, List<Class<?>>> requiredTypeConverters = appDatabase.getRequiredTypeConverters();
                        BitSet usedConverters = new BitSet();
                        // Each required converter is matched against typeConverters from the end, so the
                        // last assignable entry wins. A converter with no match throws.
                        for (Map.Entry<Class<?>, List<Class<?>>> entry : requiredTypeConverters.entrySet()) {
                            Class<?> key = entry.getKey();
                            for (Class<?> converterClass : entry.getValue()) {
                                int converterIndex = config.typeConverters.size() - 1;
                                while (true) {
                                    if (converterIndex < 0) {
                                        converterIndex = -1;
                                        break;
                                    } else if (converterClass.isAssignableFrom(config.typeConverters.get(converterIndex).getClass())) {
                                        usedConverters.set(converterIndex);
                                        break;
                                    } else {
                                        converterIndex--;
                                    }
                                }
                                if (converterIndex < 0) {
                                    throw new IllegalArgumentException("A required type converter (" + converterClass + ") for " + key.getCanonicalName() + " is missing in the database configuration.");
                                }
                                // Maps each required converter class to the configured instance
                                // that matched it.
                                appDatabase.typeConverterMap.put(converterClass, config.typeConverters.get(converterIndex));
                            }
                        }
                        // Any converter in config.typeConverters that no requirement claimed is
                        // rejected.
                        for (int index = config.typeConverters.size() - 1; index >= 0; index--) {
                            if (!usedConverters.get(index)) {
                                throw new IllegalArgumentException("Unexpected type converter " + config.typeConverters.get(index) + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                            }
                        }
                        // The instance is published only after all checks pass. Any exception
                        // above leaves AppDatabase.instance null.
                        AppDatabase.instance = appDatabase;
                        break;
                    }

                    Class<?> specClass = specIterator.next();
                    // The search starts at the last index, matching the backward search used for
                    // type converters.
                    int specIndex = autoMigrationSpecs.size() - 1;
                    int matchedIndex = -1;
                    while (true) {
                        if (specIndex < 0) {
                            break;
                        } else if (specClass.isAssignableFrom(autoMigrationSpecs.get(specIndex).getClass())) {
                            usedSpecs.set(specIndex);
                            matchedIndex = specIndex;
                            break;
                        } else {
                            specIndex--;
                        }
                    }
                    // matchedIndex stays -1 when no entry in config.autoMigrationSpecs is assignable to the
                    // spec.
                    if (matchedIndex < 0) {
                        throw new IllegalArgumentException("A required auto migration spec (" + specClass.getCanonicalName() + ") is missing in the database configuration.");
                    }
                    Objects.requireNonNull(autoMigrationSpecs.get(matchedIndex));
                    appDatabase.daoCache.put(specClass, null);
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("cannot find implementation for " + AppDatabase.class.getCanonicalName() + ". " + implName + " does not exist");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot access the constructor" + AppDatabase.class.getCanonicalName());
            } catch (InstantiationException e) {
                throw new RuntimeException("Failed to create an instance of " + AppDatabase.class.getCanonicalName());
            }
        }
        // Reads the shared instance whether it was built just now or by an earlier onCreate in the
        // same process.
        MyApp.database = AppDatabase.instance;
        MyApp.faceService = new DispatchHandler(this);
        // Both DAO fields are filled before the repository is assigned to the static field.
        Repository newRepository = new Repository();
        newRepository.imageDao = database.getImageDao();
        newRepository.userDao = database.getUserDao();
        repository = newRepository;


        // The file name must stay exactly as written, or values saved earlier would no longer be
        // read. MODE_PRIVATE limits access to this app.
        prefs = getSharedPreferences("hrms_attemdance", MODE_PRIVATE);
        // One editor is kept for the whole process and reused by setEmail.
        editor = prefs.edit();

        // Assigned after the database, repository and prefs, so code reaching the app through
        // instance finds them already set.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Runs last, after every static field except currentActivity and lastClickTime has been
        // assigned.
        Startup.init(this);
    }

}
