package common;

import android.util.Log;

/**
 * Debug log of the app under one tag.
 */
public final class Logger {

    public static void debug(String message) {
        // All of the app's debug messages share this tag for filtering in logcat.
        Log.d("HrmsAttendance", message);
    }
}
