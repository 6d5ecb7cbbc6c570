package app.http;

import app.callback.RequestCallback;
import app.viewmodel.MainViewModel;

import com.welmevan.hrmsattendence.models.PermissionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the permission (UAC) check of MainViewModel (kind 26): the owner stops loading, then
 * gets the PermissionResponse, or the HTTP status message or failure message as an error.
 */
public final class RelayCallback implements Callback {
    public final MainViewModel viewModel;
    public final int kind;
    public final RequestCallback owner;

    public RelayCallback(MainViewModel viewModel, int kind, RequestCallback owner) {
        this.viewModel = viewModel;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Loading stops before either outcome, so the owner's handlers see loading already off.
        owner.setLoading(false);
        if (response.isSuccessful()) {
            // A successful response with no body passes null to onResult.
            owner.onResult((PermissionResponse) response.body());
        } else {
            // message() is the HTTP reason phrase, not the error body.
            owner.onError(response.message());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        owner.setLoading(false);
        owner.onError(t.getLocalizedMessage());
    }
}
