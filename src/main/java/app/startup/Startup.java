package app.startup;

import android.content.Context;

import app.util.MlKitContext;

/**
 * Last step of the app's start: brings up ML Kit's context, which an app otherwise gets from ML
 * Kit's own start-up provider. A process keeps the first one.
 */
public final class Startup {

    public static void init(Context context) {
        // Checking under the lock stops two concurrent callers from both initialising. A later
        // call leaves the first context in place.
        synchronized (MlKitContext.lock) {
            if (MlKitContext.instance == null) {
                MlKitContext.initialize(context);
            }
        }
    }
}
