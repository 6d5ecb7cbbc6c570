// Stands in for the private helpers of com.google.gson.internal.bind.util.ISO8601Utils that the
// app's copy of gson's DateTypeAdapter calls: UTC, reading a decimal field and peeking a separator.
package dateutil;

import java.util.TimeZone;

public final class ISO8601Utils {
    public static final TimeZone TIMEZONE_UTC = TimeZone.getTimeZone("UTC");

    private ISO8601Utils() {
    }

    /**
     * The decimal number in value between begin (inclusive) and end (exclusive); a non-digit or
     * a range outside the text throws NumberFormatException.
     */
    public static int parseInt(int begin, int end, String value) {
        if (begin < 0 || end > value.length() || begin > end) {
            throw new NumberFormatException(value);
        }
        int result = 0;
        for (int i = begin; i < end; i++) {
            int digit = Character.digit(value.charAt(i), 10);
            if (digit < 0) {
                throw new NumberFormatException("Invalid number: " + value.substring(begin, end));
            }
            result = result * 10 + digit;
        }
        return result;
    }

    /** Whether value has the expected character at offset. */
    public static boolean checkOffset(String value, int offset, char expected) {
        return offset < value.length() && value.charAt(offset) == expected;
    }
}
