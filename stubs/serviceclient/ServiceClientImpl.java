// Stands in for Play services' client-telemetry GmsClient (internal), whose service interface is
// a ServiceProxy; the merged ObjectAdapter reaches the service through it.
package serviceclient;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public abstract class ServiceClientImpl extends GmsClient {
    protected ServiceClientImpl(Context context, Looper looper, int serviceId, ClientSettings settings,
                                ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        super(context, looper, serviceId, settings, callbacks, failedListener);
    }
}
