package app.api;

import app.util.ObjectAdapter;

/**
 * The HTTP client the view models share: service is the network.ApiService that ObjectAdapter of
 * the given kind (28) builds on Retrofit.
 */
public final class ApiClient {
    public static ApiClient instance;
    public final Object service;

    public ApiClient(int kind) {
        // Callers cast service to network.ApiService before making calls.
        service = new ObjectAdapter(kind).target;
    }
}
