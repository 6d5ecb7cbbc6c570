// Stands in for androidx.room.SQLiteCopyOpenHelper (package-private in room-runtime), the open helper
// Room puts in front of a database copied from a prepackaged file and tells the configuration
// (databaseConfiguration) once the database is built. The app copies no prepackaged database, so
// its helper is never one.
package persistence;

import androidx.room.DatabaseConfiguration;

public final class SQLiteCopyOpenHelper {
    public DatabaseConfiguration databaseConfiguration;
}
