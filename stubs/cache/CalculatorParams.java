// Stands in for Glide's MemorySizeCalculator.Builder (its fields are package-private), as
// app.memory.MemorySizeCalculator reads it: the context, its ActivityManager, the screen's metrics
// and how many screens the bitmap pool holds.
package cache;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

public final class CalculatorParams {
    public final Context context;
    public final ActivityManager activityManager;
    public final DisplayHolder displayHolder;
    public final float multiplier;

    public CalculatorParams(Context context, float multiplier) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.displayHolder = new DisplayHolder(context.getResources().getDisplayMetrics());
        this.multiplier = multiplier;
    }

    /** The screen size source. */
    public static final class DisplayHolder {
        public final DisplayMetrics metrics;

        public DisplayHolder(DisplayMetrics metrics) {
            this.metrics = metrics;
        }
    }
}
