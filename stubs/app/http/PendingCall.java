// Stands in for retrofit2's CompletableFutureCallAdapterFactory.CallCancelCompletableFuture and its
// response callback (package-private in retrofit 2.9.0): the future of a call's response, completed
// when the call answers or fails; cancelling the future cancels the call.
package app.http;

import java.util.concurrent.CompletableFuture;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PendingCall extends CompletableFuture implements Callback {
    public final Call call;

    public PendingCall(Call call, int kind) {
        this.call = call;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mayInterruptIfRunning) {
            call.cancel();
        }
        return super.cancel(mayInterruptIfRunning);
    }

    /**
     * Non-2xx responses complete normally; retrofit's body future fails with HttpException.
     */
    @Override
    public void onResponse(Call call, Response response) {
        complete(response);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        completeExceptionally(t);
    }
}
