// Stands in for okhttp3.OkHttpClient built from the inlined builder: wraps the served client.
package http;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class HttpClient {
    public final OkHttpClient client;

    public HttpClient(HttpClientBuilder builder) {
        // Only the timeouts and interceptors reach OkHttp; every other client setting keeps
        // OkHttp's defaults.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeoutMillis, TimeUnit.MILLISECONDS);
        for (Object interceptor : builder.interceptors) {
            okBuilder.addInterceptor((Interceptor) interceptor);
        }
        this.client = okBuilder.build();
    }
}
