/*
 * Acts as a Retrofit callback and as a Converter, with mode choosing the role and how target is
 * cast. Mode 0 fills a UserViewModel's login LiveData with a LoginModel on success, on an HTTP
 * error or on failure. Any other callback mode fills a MainViewModel's face-info LiveData, with
 * null for every error; MainViewModel.fetchFaceInfoList uses mode 1.
 */
package app.viewmodel;

import com.google.gson.Gson;
import com.welmevan.hrmsattendence.models.LoginModel;
import com.welmevan.hrmsattendence.models.UserListModel;

import java.io.IOException;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.connection.RealConnectionPool;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public final class LoginCallback implements Callback, Converter
{
    public int mode;
    public final Object target;
    /**
     * The pool constructors select mode 2, which only convert() uses; it treats target as a
     * Converter.
     */
    public LoginCallback( RealConnectionPool pool ) { mode = 2; target = pool; }
    /**
     * Builds an OkHttp pool that keeps up to 5 idle connections for 5 units of the given TimeUnit;
     * the no-argument constructor picks minutes, so idle connections last 5 minutes.
     */
    public LoginCallback( TimeUnit timeUnit ) { this( new RealConnectionPool( TaskRunner.INSTANCE, 5, 5L, timeUnit ) ); }
    public LoginCallback( int mode, Object target ) { this.mode = mode; this.target = target; }
    public LoginCallback() { this( TimeUnit.MINUTES ); }

    @Override
    public void onResponse( Call call, Response body ) {
        switch ( mode ) {
            case 0: {
                final UserViewModel viewModel = (UserViewModel) target;
                Objects.toString( body ); Objects.toString( body.body() );
                if ( !body.raw().isSuccessful() ) {
                    try {
                        // A failed login still carries a LoginModel parsed from the error body; if
                        // reading fails, the read error is reported as a failed login.
                        LoginModel result = new Gson().fromJson( body.errorBody().string(), LoginModel.class );
                        viewModel.resultLiveData.postValue( result ); return;
                    } catch ( IOException e ) { e.printStackTrace(); onFailure( call, e ); return; } }
                // setValue requires the main thread, so this path relies on Retrofit delivering
                // callbacks there.
                viewModel.resultLiveData.setValue( (LoginModel) body.body() ); } break;
            default: {
                final MainViewModel viewModel = (MainViewModel) target;
                // Any unsuccessful status posts null, the same as a transport failure in
                // onFailure.
                if ( body.raw().isSuccessful() ) viewModel.faceInfoResult.postValue( (UserListModel) body.body() );
                else viewModel.faceInfoResult.postValue( null ); } break; } }

    @Override
    public void onFailure( Call call, final Throwable error )
    {
        switch ( mode ) {
            case 0: {
                final UserViewModel viewModel = (UserViewModel) target;
                error.getMessage();
                LoginModel failedLogin = new LoginModel();
                failedLogin.setError();
                // Fallback text for errors that carry no message.
                String errorStr = "Something want wrong";
                if ( error.getMessage() != null ) errorStr = error.getMessage();
                // The pattern matches both CRLF and a bare LF, so "timeout\r\nretry" becomes
                // "timeout retry".
                failedLogin.setErr( errorStr.replaceAll( "\\r?\\n", " " ) );
                viewModel.resultLiveData.setValue( failedLogin ); } break;
            default: {
                final MainViewModel viewModel = (MainViewModel) target;
                viewModel.faceInfoResult.postValue( null ); } break; } }

    /**
     * Wraps the target converter's result in an Optional, so a null conversion becomes an empty
     * Optional rather than null.
     */
    @Override
    public Object convert( Object request ) throws IOException { return Optional.ofNullable( ((Converter) target).convert( request ) ); } }
