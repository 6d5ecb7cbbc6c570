package image;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Stand-in for ML Kit's InputImage (com.google.mlkit.vision.common.InputImage) built from a bitmap,
 * with its input logging.
 */
public final class InputFrame {
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public InputFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    /** Logs what kind of image went into detection: format, source, size, bytes and time. */
    public static void logInput(int format, int source, int height, int width, int bytes, int rotation, long elapsedRealtime) {
        if (Log.isLoggable("InputFrame", Log.VERBOSE)) {
            Log.v("InputFrame", "input format=" + format + " source=" + source + " size=" + width + "x" + height
                    + " bytes=" + bytes + " rotation=" + rotation + " at " + elapsedRealtime);
        }
    }
}
