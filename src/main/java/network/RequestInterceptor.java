package network;

import com.welmevan.hrmsattendence.utils.MyApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the session token stored at login (prefs TOKEN) to every request as a Bearer header;
 * requests made before login, with no token yet, go out without it.
 */
public final class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = MyApp.prefs.getString("TOKEN", "");
        Request request = chain.request();
        // Empty means no login yet. The request then goes out unchanged rather than with a bare
        // "Bearer " header.
        if (!token.isEmpty()) {
            // header() replaces any Authorization header the caller already set, so the stored
            // token always wins.
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
