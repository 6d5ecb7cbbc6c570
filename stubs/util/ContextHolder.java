// Stands in for ML Kit's internal context holder (face-detection internal, not served): the
// application context its telemetry works in.
package util;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }
}
