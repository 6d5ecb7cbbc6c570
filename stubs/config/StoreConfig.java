// Stands in for datatransport's EventStoreConfig (package-private): how long stored events are kept.
package config;

public final class StoreConfig {
    public final long cleanUpAge;

    public StoreConfig(long cleanUpAge) {
        this.cleanUpAge = cleanUpAge;
    }
}
