// Stands in for Glide's Util.HEX_CHAR_ARRAY (private): the hex digits used to print keys.
package glideutil;

public final class Utils {
    public static final char[] hexChars = "0123456789abcdef".toCharArray();

    private Utils() {
    }
}
