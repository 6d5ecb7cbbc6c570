// Stands in for retrofit2.Callback under the first commit's name, with the Call parameter dropped:
// Retrofit's two calls are handed on to onAuthResult(HttpResponse) and onError(Throwable).
package http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public interface HttpCallback extends Callback {
    void onAuthResult(HttpResponse response);

    void onError(Throwable error);

    @Override
    default void onResponse(Call call, Response response) {
        onAuthResult(new HttpResponse(response));
    }

    @Override
    default void onFailure(Call call, Throwable error) {
        onError(error);
    }
}
