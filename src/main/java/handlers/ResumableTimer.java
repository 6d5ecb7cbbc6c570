/*
 * Controls when and where the first screen moves on. tick navigates at once when delayMillis is
 * zero or less. Otherwise it stores the delay as pending, and postTick turns that into a deadline
 * and sends message 1 to the TickHandler. navigateNext picks login, the organization screen or the
 * employee list from the stored token and organization id, then finishes the first screen.
 */
package handlers;

import android.content.Intent;
import android.os.SystemClock;

import app.events.TickHandler;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.activity.FirstScreen;
import com.welmevan.hrmsattendence.activity.LoginActivity;
import com.welmevan.hrmsattendence.activity.OrganizationActivity;
import com.welmevan.hrmsattendence.utils.MyApp;

public final class ResumableTimer {
    public final FirstScreen screen;
    public final TickHandler handler;
    /**
     * Starts at 3000 ms, so the first tick schedules a move about three seconds later.
     */
    public long delayMillis;
    public final long pollIntervalMillis;
    public final boolean repeating;
    public long pendingDelayMillis;
    /**
     * Measured against elapsedRealtime, which keeps counting while the device sleeps.
     */
    public long deadlineMillis;

    public ResumableTimer(FirstScreen screen) {
        this.screen = screen;
        this.handler = new TickHandler(this);
        this.delayMillis = 3000;
        this.pollIntervalMillis = 1000;
        this.repeating = true;
    }

    public final synchronized void tick() {
        long delay = this.delayMillis;
        // For example, a delay of 3000 is stored as pending, and postTick then sets the deadline
        // to now plus 3000.
        if (delay <= 0) {
            navigateNext();
        } else {
            this.pendingDelayMillis = delay;
        }
        if (this.repeating) {
            postTick();
        }
    }

    public final void navigateNext() {
        Intent intent;
        // The token is checked before the organization id, so a user without a token goes to login
        // even if an organization is stored.
        if (MyApp.prefs.getString("TOKEN", "").isEmpty()) {
            intent = new Intent(this.screen, LoginActivity.class);
        } else if (MyApp.getOrgId().isEmpty()) {
            intent = new Intent(this.screen, OrganizationActivity.class);
        } else {
            intent = new Intent(this.screen, EmployeeListActivity.class);
        }
        this.screen.startActivity(intent);
        // Finishing keeps the first screen out of the back stack.
        this.screen.finish();
    }

    public final void postTick() {
        long pending = this.pendingDelayMillis;
        // When tick took the navigate branch, pending stays 0 and no message is sent; clearing
        // pending afterward keeps one tick from scheduling twice.
        if (pending > 0) {
            this.delayMillis = pending;
            this.deadlineMillis = SystemClock.elapsedRealtime() + this.delayMillis;
            handler.sendMessage(handler.obtainMessage(1));
            this.pendingDelayMillis = 0;
        }
    }
}
