// Stands in for retrofit2.Callback under the first commit's name, with the Call parameter dropped:
// Retrofit's two calls are handed on to onSuccess(HttpResponse) and onError(Throwable).
package http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public interface ResponseCallback extends Callback {
    void onSuccess(HttpResponse response);

    void onError(Throwable error);

    @Override
    default void onResponse(Call call, Response response) {
        onSuccess(new HttpResponse(response));
    }

    @Override
    default void onFailure(Call call, Throwable error) {
        onError(error);
    }
}
