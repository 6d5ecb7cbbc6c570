// Stands in for GMS's BaseGmsClient as its legacy connection-report callback sees it (the scopes and
// the failure handler are protected or private in play-services-basement): the bound client, its
// scopes and the handler told when binding fails.
package app.client;

import app.viewmodel.ResponseHolder;

import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public final class ServiceClient {
    public BaseGmsClient client;
    public Set scopes;
    public ResponseHolder failureHandler;

    public void getRemoteService(IAccountAccessor accessor, Set scopes) {
        client.getRemoteService(accessor, scopes);
    }
}
