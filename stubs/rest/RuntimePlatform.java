// Stands in for retrofit2.Platform (package-private) as the app's inlined Retrofit setup uses it.
// Callbacks run on the Android main thread, as Retrofit's Android platform does; the default
// call adapter and converters are the ones retrofit2.Retrofit.Builder adds itself (see RestClient).
package rest;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class RuntimePlatform {
    public static final RuntimePlatform current = new RuntimePlatform();

    public Executor defaultCallbackExecutor() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }

    /** Retrofit.Builder appends its default call adapter over the callback executor itself. */
    public List defaultCallAdapterFactories(Executor callbackExecutor) {
        return Collections.emptyList();
    }

    /** Retrofit.Builder appends its platform converters itself. */
    public List defaultConverterFactories() {
        return Collections.emptyList();
    }

    public int defaultConverterFactoriesSize() {
        return defaultConverterFactories().size();
    }

    public boolean isDefaultMethod(Method method) {
        return method.isDefault();
    }
}
