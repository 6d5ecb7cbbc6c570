/*
 * Static helpers that need a Context; the shared logger tags its messages with "CommonUtils".
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import logger.TaggedLogger;

/**
 * Common helper calls.
 */
public abstract class CommonUtils {

    public static final TaggedLogger LOGGER = new TaggedLogger("CommonUtils");

    /**
     * Returns the app's version code, or an empty string if the package is not found.
     */
    public static String getVersionCode(Context context) {
        String versionCode;
        try {
            // Flags 0 request only the basic package info. The integer version code is turned into
            // its decimal string, so code 42 gives "42".
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            String message = "Exception thrown when trying to get app version ".concat(e.toString());
            TaggedLogger logger = LOGGER;
            // The message is logged only when the ERROR level is loggable for the tag, with the
            // logger's prefix prepended when it has one.
            if (Log.isLoggable(logger.tag, Log.ERROR)) {
                String prefix = logger.prefix;
                if (prefix != null) {
                    message = prefix.concat(message);
                }
                Log.e(logger.tag, message);
            }
            versionCode = "";
        }

        return versionCode;
    }

}
