package logging;

import android.util.Log;

/**
 * Debug log under the caller's tag.
 */
public final class LogUtil {

    public static void debug(String tag, String message) {
        // Unlike Logger, each caller picks the tag to filter by.
        Log.d(tag, message);
    }
}
