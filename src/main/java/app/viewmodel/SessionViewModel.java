/*
 * ViewModel with one untyped result LiveData and the shared ApiClient; it starts no requests
 * itself, leaving calls and updates to its users.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiClient;

public final class SessionViewModel extends ViewModel
{
    public final MutableLiveData resultLiveData = new MutableLiveData<>();

    public final ApiClient client;

    public SessionViewModel() {
        // Shared client, created on first use
        if ( ApiClient.instance == null ) ApiClient.instance = new ApiClient( 28 );
        client = ApiClient.instance; } }
