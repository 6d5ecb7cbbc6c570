package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.ObjectAdapter;

public final class SessionViewModel extends ViewModel
{
    public final MutableLiveData resultLiveData = new MutableLiveData<>();

    public final ObjectAdapter client;

    public SessionViewModel() {
        // Shared client, created on first use
        if ( ObjectAdapter.instance == null ) ObjectAdapter.instance = new ObjectAdapter( 28 );
        client = ObjectAdapter.instance; } }
