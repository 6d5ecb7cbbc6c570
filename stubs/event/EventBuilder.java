// Stands in for ML Kit's telemetry event builder (face-detection internal, not served): an event's
// type and details.
package event;

public final class EventBuilder {
    public final int kind;
    public Object eventType;
    public Object details;

    public EventBuilder(int kind) {
        this.kind = kind;
    }
}
