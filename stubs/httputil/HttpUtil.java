// Stands in for okhttp3.internal.Util.checkDuration as inlined in the app: the duration argument
// was folded away, so one unit of the given TimeUnit is the timeout, in milliseconds.
package httputil;

import java.util.concurrent.TimeUnit;

public final class HttpUtil {
    private HttpUtil() {
    }

    public static long checkDuration(TimeUnit unit) {
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        // Unlike OkHttp, a zero result (one nanosecond) is not refused as too small.
        return unit.toMillis(1);
    }
}
