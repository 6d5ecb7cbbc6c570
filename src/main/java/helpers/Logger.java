package helpers;

/**
 * The debug log under the name the employee list callback uses; it writes through common.Logger.
 */
public final class Logger {

    public static void log(String message) {
        common.Logger.debug(message);
    }
}
