package app.log;

import common.Logger;

/**
 * The debug log under the name the view models use; it writes through common.Logger.
 */
public final class AppLog {

    public static void debug(String message) {
        Logger.debug(message);
    }
}
