package helpers;

import android.graphics.Bitmap;
import android.util.Base64;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.ByteArrayOutputStream;

/**
 * Helpers of the recognition pipeline.
 */
public final class CommonUtils {

    /** The picture as a JPEG in Base64 (no line breaks), the form the server takes captures in. */
    public static String convertBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 of 100. Lowering it shrinks the upload at the cost of detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP matters because the default flags break lines every 76 characters, and those
        // breaks would end up inside the JSON string.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Reports an error that could not be delivered to its subscriber to RxJava's error handler. */
    public static void handleThrowable(Throwable throwable) {
        // With no RxJavaPlugins error handler set, this hands the error to the thread's
        // uncaught-exception handler, which crashes the app.
        RxJavaPlugins.onError(throwable);
    }
}
