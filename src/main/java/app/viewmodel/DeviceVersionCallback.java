/*
 * Retrofit callback that turns an HTTP result into calls on a RequestCallback, with mode picking
 * the handling: mode 0 expects an AttendenceModel, any other mode a VersionResponse. Every path
 * first calls setLoading(false), ending the loading state that MainViewModel.uploadImage starts
 * before it enqueues mode 0.
 */
package app.viewmodel;

import com.google.gson.Gson;
import com.welmevan.hrmsattendence.models.AttendenceModel;
import com.welmevan.hrmsattendence.models.VersionResponse;

import java.io.IOException;
import java.util.Objects;

import app.callback.RequestCallback;
import common.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeviceVersionCallback implements Callback
{
    public final RequestCallback owner;

    public final int mode;

    public DeviceVersionCallback( RequestCallback owner, int mode ) { this.mode = mode; this.owner = owner; }

    @Override
    public void onResponse( Call call, Response body ) {
        final RequestCallback callback = owner;
        switch ( mode ) {
            case 0: {
                callback.setLoading( false );
                Objects.toString( body.body() );
                // An unsuccessful upload still yields a model, because the error body's JSON is
                // parsed as an AttendenceModel. If reading it fails, null is reported first and
                // the IOException then escapes wrapped in a RuntimeException.
                if ( body.raw().isSuccessful() ) {
                    callback.onResult( (AttendenceModel) body.body() ); }
                else {
                    try {
                        callback.onResult( new Gson().fromJson( body.errorBody().string(), AttendenceModel.class ) ); }
                    catch ( IOException e ) { callback.onResult( null ); throw new RuntimeException( e ); } } } break;
            default: {
                callback.setLoading( false );
                Logger.debug( "checkDeviceVersion: response:" + new Gson().toJson( body.body() ) );
                okhttp3.Response rawResponse = body.raw();
                // Other modes report HTTP errors through onError with the status message instead
                // of a result.
                if ( rawResponse.isSuccessful() ) callback.onResult( (VersionResponse) body.body() );
                else callback.onError( rawResponse.message() ); } break; } }

    @Override
    public void onFailure( Call call, final Throwable error ) {
        final RequestCallback callback = owner;
        switch ( mode ) {
            case 0: callback.setLoading( false ); callback.onResult( null ); break;
            default: callback.setLoading( false ); callback.onError( error.getLocalizedMessage() ); break; } } }
