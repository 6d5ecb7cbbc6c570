// Stands in for androidx.room.DelegatingOpenHelper (package-private in room-runtime): an open helper
// that wraps another one and hands it out.
package persistence;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface DelegatingOpenHelper {
    SupportSQLiteOpenHelper getDelegate();
}
