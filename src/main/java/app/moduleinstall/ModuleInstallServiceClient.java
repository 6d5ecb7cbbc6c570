package app.moduleinstall;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import apiinternal.ConnectionCallbacks;
import apiinternal.ConnectionFailedListener;

import base.FeatureList;

import client.ClientSettings;
import client.ServiceClientBase;

import feature.Feature;

public final class ModuleInstallServiceClient extends ServiceClientBase {
    @Override
    public final int getMinApkVersion() {
        // The service is used only when the installed service APK reports at least this version.
        return 17895000;
    }


    @Override
    public final IInterface createServiceInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder in the same process returns its local interface, which is used directly instead
        // of wrapping it in a proxy.
        final IInterface interface1 = binder.queryLocalInterface("com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
        if (interface1 instanceof ModuleInstallServiceProxy) {
            return (ModuleInstallServiceProxy)interface1;
        }
        // Remote binders get a proxy bound to the same descriptor the service declares.
        return new ModuleInstallServiceProxy(binder, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService", 0);
    }

    @Override
    public final Feature[] getApiFeatures() {
        return FeatureList.MODULE_INSTALL_FEATURES;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService";
    }

    @Override
    public final String getStartServiceAction() {
        // This action starts the service; it must match what the service registers for.
        return "com.google.android.gms.chimera.container.moduleinstall.ModuleInstallService.START";
    }

    @Override
    public final boolean isLocalService() {
        return true;
    }

    @Override
    public final boolean isSingleton() {
        return true;
    }

    public ModuleInstallServiceClient(final Context context, final Looper looper, final int id, final ClientSettings settings, final ConnectionCallbacks callbacks, final ConnectionFailedListener failedListener) {
        super(context, looper, id, settings, callbacks, failedListener);
    }

}
