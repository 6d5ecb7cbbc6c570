// Stands in for datatransport's SQLiteEventStore.Metadata (private): one key/value pair of an
// event's metadata; equal pairs are one entry in a set.
package eventstore;

import java.util.Objects;

public final class MetadataEntry {
    public final String key;
    public final String value;

    public MetadataEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MetadataEntry && Objects.equals(key, ((MetadataEntry) o).key)
                && Objects.equals(value, ((MetadataEntry) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }
}
