// Stands in for datatransport's SQLiteEventStore as the merged classes name it: the encoding its
// events are stored in when none is given, its database, clock and clean-up config.
package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.time.Clock;

import config.StoreConfig;

import java.util.concurrent.TimeUnit;

public final class EventStore {
    public static final Encoding defaultEncoding = Encoding.of("proto");
    public static final StoreConfig DEFAULT_CONFIG = new StoreConfig(TimeUnit.DAYS.toMillis(7));

    public final SQLiteDatabase database;
    public final Clock clock;
    public final StoreConfig config;

    public EventStore(SQLiteDatabase database, Clock clock, StoreConfig config) {
        this.database = database;
        this.clock = clock;
        this.config = config;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Applies fn to the cursor and closes the cursor afterwards. */
    public static <T> T readCursor(Cursor cursor, Function<Cursor, T, RuntimeException> fn) {
        try {
            return fn.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
