package util;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Debug log of the face screen; messages are format strings with their arguments.
 */
public final class Logger {
    private static final String TAG = "hrmsattendence";

    public void log(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    /**
     * Two String arguments pick this overload over the varargs one, so log("x %s", "y") logs "y"
     * under tag "x".
     */
    public void log(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(TAG, message);
    }

    public void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    // A message without arguments is taken as it is, so a '%' in it is not read as a format.
    private static String format(String format, Object... args) {
        if (args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format + " " + java.util.Arrays.toString(args);
        }
    }
}
