/*
 * Wraps one object and lends it to several library interfaces, each using it differently. The
 * Firebase factory and provider return it unchanged, and the Retrofit CallAdapter treats it as the
 * response type and starts the call at once. The GMS progress callback treats it as a
 * ServiceClient, and the Retrofit Callback as a MainViewModel. Each role needs a value of the
 * matching type, or the cast throws ClassCastException.
 */
package app.viewmodel;

import android.view.accessibility.AccessibilityNodeInfo;

import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.utils.MyApp;

import java.lang.reflect.Type;
import java.util.Objects;

import app.client.ServiceClient;
import app.http.PendingCall;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inject.Provider;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseHolder implements Callback, CallAdapter, ComponentFactory, Provider,
        BaseGmsClient.ConnectionProgressReportCallbacks
{
    public final Object value;

    public ResponseHolder( Object value ) { this.value = value; }

    public static ResponseHolder obtainCollectionItem(int rowIndex, int rowSpan, int columnIndex,
                                                      int columnSpan, boolean selected) {
        // The fifth argument is the heading flag, fixed at false; only the selected state comes
        // from the caller.
        AccessibilityNodeInfo.CollectionItemInfo collectionItemInfo =
                AccessibilityNodeInfo.CollectionItemInfo.obtain( rowIndex, rowSpan, columnIndex, columnSpan,
                                                               false, selected );
        return new ResponseHolder( collectionItemInfo ); }

    @Override
    public void onReportServiceBinding( ConnectionResult result ) {
        // On success the client goes on to request its remote service with its own scopes.
        // Otherwise the result goes to the listener held in failureHandler, and is dropped when
        // there is none.
        if ( result.getErrorCode() == ConnectionResult.SUCCESS ) {
            ServiceClient client = (ServiceClient) value; client.getRemoteService( null, client.scopes ); }
        else {
            ResponseHolder failureHandler = ((ServiceClient)value).failureHandler;
            if ( failureHandler != null ) ((OnConnectionFailedListener)failureHandler.value).onConnectionFailed( result ); } }

    @Override
    public Object create( ComponentContainer container ) { return value; }

    @Override
    public Type responseType() { return (Type) value; }

    @Override
    public Object get() { return value; }

    @Override
    public Object adapt( Call call )
    {
        // The call is enqueued while being adapted, so the request starts as soon as the service
        // method returns, and the same PendingCall serves as both the callback and the result.
        PendingCall pendingCall = new PendingCall( call, 1 ) ;
        call.enqueue( pendingCall );
        return pendingCall; }

    @Override
    public void onResponse( Call call, Response body ) {
        final MainViewModel viewModel = (MainViewModel) value;
        Objects.toString( body.body() );
        // The body is set as it arrives, success or not, so an unsuccessful response may set
        // null. Each answer is set on the main thread on its own: posting would merge the answers
        // of upload batches that arrive together, and the upload counts each of them.
        MyApp.repository.mainHandler.post( () -> viewModel.userListResult.setValue( (JsonObject) body.body() ) ); }

    @Override
    public void onFailure( Call call, final Throwable error ) {
        final MainViewModel viewModel = (MainViewModel) value;
        // Failures go through the same handler, so a null lands in order with the response bodies.
        MyApp.repository.mainHandler.post( () -> viewModel.userListResult.setValue( null ) ); } }
