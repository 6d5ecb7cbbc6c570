package app.events;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import handlers.ResumableTimer;

/**
 * Count-down of the splash timer on the main thread: message 1 checks the deadline and either
 * navigates or checks again after at most one poll interval.
 */
public final class TickHandler extends Handler {
    public final ResumableTimer navigator;

    public TickHandler(ResumableTimer navigator) {
        super(Looper.getMainLooper());
        this.navigator = navigator;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        // Holding the timer's lock keeps the deadline read and the navigate or reschedule step
        // consistent with other code that locks the timer.
        synchronized (navigator) {
            long remaining = navigator.deadlineMillis - SystemClock.elapsedRealtime();
            if (remaining <= 0) {
                navigator.navigateNext();
            } else {
                // The wait never exceeds the poll interval, so a deadline moved earlier is seen
                // within one interval. For example, 2500 ms left with a 1000 ms poll waits 1000
                // ms.
                sendMessageDelayed(obtainMessage(1), Math.min(remaining, navigator.pollIntervalMillis));
            }
        }
    }
}
