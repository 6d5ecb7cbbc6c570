// Stands in for Play services' internal binder proxy base (com.google.android.gms.internal.base.zaa):
// the remote binder and the interface descriptor written before each call.
package base;

import android.os.IBinder;
import android.os.IInterface;

public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
