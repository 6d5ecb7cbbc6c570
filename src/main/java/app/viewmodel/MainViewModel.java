/*
 * Builds JSON request bodies and enqueues them on the shared ApiService. Each reply goes to a
 * callback object that writes into this ViewModel's LiveData fields or into a caller's
 * RequestCallback. The fields are written from those callbacks, not from the request methods.
 * uploadImage and loadUac also switch the caller's loading state on before sending.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.welmevan.hrmsattendence.utils.MyApp;

import app.api.ApiClient;
import app.callback.RequestCallback;
import app.facedetect.ResultCallback;
import app.http.RelayCallback;
import common.Logger;
import network.ApiService;

public final class MainViewModel extends ViewModel
{
    /**
     * Filled by fetchUserList's callback with the page's UserListModel, or with null when the
     * request fails outright.
     */
    public final MutableLiveData uploadResult = new MutableLiveData<>();
    public final MutableLiveData uacResult = new MutableLiveData<>();

    /**
     * Set by ResponseHolder on the main thread with each response body as a JsonObject, or with
     * null on failure.
     */
    public final MutableLiveData userListResult = new MutableLiveData<>();

    /**
     * fetchFaceInfoList's result: a UserListModel on success, null on an HTTP error or failure.
     */
    public final MutableLiveData faceInfoResult = new MutableLiveData<>();

    /**
     * UserListCallback's non-zero mode sets a JsonObject here, or null when the call fails.
     */
    public final MutableLiveData deleteResult = new MutableLiveData<>();

    /**
     * Gets the HTTP status code, such as 500, when a fetchUserList page comes back unsuccessful.
     */
    public final MutableLiveData historyResult = new MutableLiveData<>();

    public final ApiClient client;

    public MainViewModel() {
        // Shared client, created on first use
        if ( ApiClient.instance == null ) ApiClient.instance = new ApiClient( 28 );
        client = ApiClient.instance; }

    /**
     * Sends the user's image together with the current organisation id.
     */
    public void uploadImage( String user, String imgBase64, RequestCallback owner )
    {
        JsonObject body = new JsonObject();
        body.addProperty( "user", user );
        body.addProperty( "image", imgBase64 );
        body.addProperty( "orgId", MyApp.getOrgId() );
        // Set before enqueueing; DeviceVersionCallback mode 0 switches it off on every outcome.
        owner.setLoading( true );
        ((ApiService) client.service).uploadImage( body ).enqueue( new DeviceVersionCallback( owner, 0 ) ); }

    public void loadUac( String orgId, RequestCallback owner ) {
        JsonObject body = new JsonObject();
        body.addProperty( "orgId", orgId );
        Logger.debug( "callUAC: request:" + new Gson().toJson( body ) );
        owner.setLoading( true );
        ((ApiService) client.service).callUac( body ).enqueue( new RelayCallback( this, 26, owner ) ); }

    /**
     * 获取人员列表
     */
    public void fetchUserList( long currentPage, String orgId ) {
        // Marks the user-list load as not done before the request goes out; apply() writes the
        // preference asynchronously.
        MyApp.editor.putBoolean( "UserListCallDone", false ).apply();
        JsonObject body = new JsonObject();
        body.addProperty( "limit", 100 );
        body.addProperty( "currentPage", currentPage );
        body.addProperty( "orgId", orgId );
        ((ApiService) client.service).getUserList( body ).enqueue( new UserListCallback( this, 0 ) ); }

    /**
     * 获取人脸列表
     */
    public void fetchFaceInfoList( long currentPage, Long startDate, Long endDate ) {
        JsonObject body = new JsonObject();
        body.addProperty( "currentPage", currentPage );
        body.addProperty( "limit", 100 );
        // Missing dates are left out of the body rather than sent as JSON null.
        if ( startDate != null ) body.addProperty( "startDate", startDate );
        if ( endDate != null ) body.addProperty( "endDate", endDate );
        Logger.debug( "getFaceInfoList: request:" + new Gson().toJson( body ) );
        ((ApiService) client.service).getFaceInfoList( body ).enqueue( new LoginCallback( 1, this ) ); }

    /**
     * Updates the user's face info; an empty value removes the face.
     */
    public void updateFaceData(String user, String faceInfos, String orgId ) {
        JsonObject body = new JsonObject();
        body.addProperty( "user", user );
        body.addProperty( "faceInfo", faceInfos );
        // faceInfos must not be null; for example an empty string sends faceInfo "" with
        // removeFace true.
        boolean removeFace = faceInfos.isEmpty();
        body.add( "removeFace", new JsonPrimitive( removeFace ) );
        body.addProperty( "orgId", orgId );
        ((ApiService) client.service).updateFaceInfo( body ).enqueue( new ResultCallback( 2, this ) ); } }
