// Stands in for Play services' module-install client builder (internal Api.AbstractClientBuilder):
// the builder part of app.moduleinstall.ModuleInstallClient.API. Clients are made through GoogleApi.
package serviceclient;

import com.google.android.gms.common.api.Api;

public final class ClientBuilder extends Api.AbstractClientBuilder {
    public final int kind;

    public ClientBuilder(int kind) {
        this.kind = kind;
    }
}
