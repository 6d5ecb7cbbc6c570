// Stands in for Play services' client-telemetry service proxy (internal): a binder proxy to it.
package serviceclient;

import android.os.IBinder;

import base.BinderProxy;

public final class ServiceProxy extends BinderProxy {
    public ServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
