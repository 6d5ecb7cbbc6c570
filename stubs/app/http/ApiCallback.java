// Stands in for retrofit2.Callback under the first commit's name, with the Call parameter dropped:
// Retrofit's two calls are handed on to onResponse(ApiResponse) and onFailure(Throwable).
package app.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public interface ApiCallback extends Callback {
    void onResponse(ApiResponse response);

    void onFailure(Throwable error);

    @Override
    default void onResponse(Call call, Response response) {
        onResponse(new ApiResponse(response));
    }

    @Override
    default void onFailure(Call call, Throwable error) {
        onFailure(error);
    }
}
