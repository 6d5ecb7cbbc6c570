// Stands in for datatransport's WorkInitializer (its store and scheduler are private): the event
// store whose contexts get scheduled and the scheduler that uploads them.
package scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import eventstore.EventStore;

public final class ScheduleTask {
    public final EventStore store;
    public final WorkScheduler scheduler;

    public ScheduleTask(EventStore store, WorkScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
