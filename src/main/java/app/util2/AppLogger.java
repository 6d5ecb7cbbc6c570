package app.util2;

import common.Logger;

/**
 * The debug log under the name the row popup uses; it writes through common.Logger.
 */
public final class AppLogger {

    public static void debug(String message) {
        Logger.debug(message);
    }
}
