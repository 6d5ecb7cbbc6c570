// Stands in for the static holder of the app's one Retrofit client (kind-28 ObjectAdapter).
package singletons;

import rest.RestClient;

public final class RestClientHolder {
    public static RestClient client;

    private RestClientHolder() {
    }
}
