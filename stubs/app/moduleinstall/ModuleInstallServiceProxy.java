// Stands in for Play services' IModuleInstallService proxy (internal): the remote module-install
// service's binder under its interface descriptor.
package app.moduleinstall;

import android.os.IBinder;

import base.BinderProxy;

public final class ModuleInstallServiceProxy extends BinderProxy {
    public final int kind;

    public ModuleInstallServiceProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
        this.kind = kind;
    }
}
