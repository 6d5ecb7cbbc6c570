/*
 * Retrofit callback whose mode picks which MainViewModel LiveData gets the result, all written
 * with postValue so any thread may deliver it. Mode 0 handles fetchUserList pages: success goes to
 * uploadResult, and an HTTP error sends only the status code to historyResult. A transport failure
 * posts null to uploadResult. Other modes post a JsonObject or null to deleteResult.
 */
package app.viewmodel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.models.UserListModel;

import java.util.Objects;

import common.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserListCallback implements Callback
{
    public final int mode;
    public final MainViewModel owner;

    public UserListCallback( MainViewModel owner, int mode ) { this.mode = mode; this.owner = owner; }

    @Override
    public void onResponse( Call call, Response body ) {
        switch ( mode ) {
            case 0: {
                Objects.toString( body ); Objects.toString( body.body() );
                okhttp3.Response rawResponse = body.raw();
                if ( rawResponse.isSuccessful() ) owner.uploadResult.postValue( (UserListModel) body.body() );
                else owner.historyResult.postValue( rawResponse.code() ); } break;
            default: {
                // Logs the body as JSON before the status is checked.
                Logger.debug( "historyFetch: response:" + new Gson().toJson( (JsonElement) body.body() ) );
                if ( body.raw().isSuccessful() ) owner.deleteResult.postValue( (JsonObject) body.body() );
                else owner.deleteResult.postValue( null ); } break; } }

    @Override
    public void onFailure( Call call, final Throwable error )
    { switch ( mode ) { case 0: error.getMessage(); owner.uploadResult.postValue( null ); break; default: owner.deleteResult.postValue( null ); break; } } }
