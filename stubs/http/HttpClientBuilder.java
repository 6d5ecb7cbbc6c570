// Stands in for okhttp3.OkHttpClient.Builder as the app's inlined code uses it: plain fields
// that HttpClient hands on to the served OkHttp builder.
package http;

import java.util.ArrayList;
import java.util.List;

public final class HttpClientBuilder {
    public long connectTimeoutMillis = 10_000;
    public long readTimeoutMillis = 10_000;
    public long writeTimeoutMillis = 10_000;
    /** okhttp3.Interceptor instances, in the order they run. */
    public final List interceptors = new ArrayList();
}
