package app.viewmodel;

import com.google.gson.Gson;
import com.welmevan.hrmsattendence.models.AttendenceModel;
import com.welmevan.hrmsattendence.models.VersionResponse;

import java.io.IOException;
import java.util.Objects;

import app.callback.RequestCallback;
import app.http.ApiCallback;
import app.http.ApiResponse;
import app.log.AppLog;
import app.net.RawResponse;

public final class DeviceVersionCallback implements ApiCallback
{
    public final RequestCallback owner;

    public final int mode;

    public DeviceVersionCallback( RequestCallback owner, int mode ) { this.mode = mode; this.owner = owner; }

    @Override
    public void onResponse( ApiResponse body ) {
        final RequestCallback this_ = owner;
        switch ( mode ) {
            case 0: {
                // Loading is cleared first on every path so the indicator stops even if handling
                // throws.
                this_.setLoading( false );
                Objects.toString( body.body );
                if ( body.raw.isSuccessful() ) {
                    this_.onResult( (AttendenceModel) body.body ); }
                else {
                    try {
                        // An error response is parsed into the same model type, so onResult also
                        // receives server-reported failures.
                        this_.onResult( (AttendenceModel) new Gson().fromJson( body.errorBody.string(), AttendenceModel.class ) ); }
                    catch ( IOException e ) { this_.onResult( null ); throw new RuntimeException( e ); } } } break;
            default: {
                this_.setLoading( false );
                AppLog.debug( "checkDeviceVersion: response:" + new Gson().toJson( body.body ) );
                RawResponse rawResponse = body.raw;
                // Mode 1 reports HTTP failure through onError with the status message instead of
                // onResult.
                if ( rawResponse.isSuccessful() ) this_.onResult( (VersionResponse) body.body );
                else this_.onError( rawResponse.message ); } break; } }

    @Override
    public void onFailure( final Throwable error ) {
        final RequestCallback this_ = owner;
        switch ( mode ) {
            // A network failure in mode 0 yields onResult(null), not onError.
            case 0: this_.setLoading( false ); this_.onResult( null ); break;
            default: this_.setLoading( false ); this_.onError( error.getLocalizedMessage() ); break; } } }
