// Stands in for ML Kit's telemetry event wrapper (face-detection internal, not served): a built
// event and whether it marks a detector's creation.
package logging;

import event.EventBuilder;

public final class LogEvent {
    public final EventBuilder event;
    public final int isCreate;

    public LogEvent(EventBuilder event, int isCreate) {
        this.event = event;
        this.isCreate = isCreate;
    }

    @Override
    public String toString() {
        return "LogEvent{type=" + event.eventType + ", details=" + event.details + ", create=" + isCreate + "}";
    }
}
