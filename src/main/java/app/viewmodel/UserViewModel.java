package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.ObjectAdapter;

public final class UserViewModel extends ViewModel
{
    public final MutableLiveData resultLiveData = new MutableLiveData<>();

    public final ObjectAdapter client;

    public UserViewModel() {
        // Shared client, created on first use
        if ( ObjectAdapter.instance == null ) ObjectAdapter.instance = new ObjectAdapter( 28 );
        client = ObjectAdapter.instance; } }
