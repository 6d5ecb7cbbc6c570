// Stands in for okhttp3.logging.HttpLoggingInterceptor with its level kept as a number
// (ordinal + 1: 1 NONE, 2 BASIC, 3 HEADERS, 4 BODY); hands each call on to the served interceptor.
package httplog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptor implements Interceptor {
    public int level = 1;
    private final HttpLoggingInterceptor delegate = new HttpLoggingInterceptor();

    @Override
    public Response intercept(Chain chain) throws IOException {
        delegate.setLevel(HttpLoggingInterceptor.Level.values()[level - 1]);
        return delegate.intercept(chain);
    }
}
