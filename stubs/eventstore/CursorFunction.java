// Stands in for datatransport's SQLiteEventStore.Function<Cursor, T> (package-private): turns a
// query's cursor into a result.
package eventstore;

public interface CursorFunction {
    Object buildIndex(Object cursor);
}
