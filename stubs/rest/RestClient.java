// Stands in for retrofit2.Retrofit as built by the app's inlined setup (its constructor is
// package-private): builds the served Retrofit from the same client, base URL, converters,
// call adapters and callback executor.
package rest;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import http.HttpClient;
import http.Url;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RestClient {
    public final Retrofit retrofit;
    public final boolean validateEagerly;
    private final Map services = new HashMap();

    public RestClient(HttpClient client, Url baseUrl, List converterFactories, List callAdapterFactories,
                      Executor callbackExecutor, boolean validateEagerly) {
        this.validateEagerly = validateEagerly;
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(client.client)
                .baseUrl(baseUrl.httpUrl)
                .callbackExecutor(callbackExecutor)
                .validateEagerly(validateEagerly);
        for (Object factory : converterFactories) {
            if (!(factory instanceof BuiltInConverters)) {
                builder.addConverterFactory((Converter.Factory) factory);
            }
        }
        for (Object factory : callAdapterFactories) {
            builder.addCallAdapterFactory((CallAdapter.Factory) factory);
        }
        this.retrofit = builder.build();
    }

    /** The Retrofit implementation of the service interface, made once per interface. */
    public synchronized Object service(Class service) {
        // Retrofit.create makes a new proxy on every call, but this stub keeps one per interface.
        Object impl = services.get(service);
        if (impl == null) {
            impl = retrofit.create(service);
            services.put(service, impl);
        }
        return impl;
    }

    /** Checks the method's annotations now; Retrofit parses every method of its interface when
     * validateEagerly is set, so the interface's implementation is made here. */
    public void loadServiceMethod(Method method) {
        service(method.getDeclaringClass());
    }
}
