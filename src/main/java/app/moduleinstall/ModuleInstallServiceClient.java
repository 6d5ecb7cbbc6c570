/*
 * Describes how to bind to the module-install service. The descriptor, start action, required
 * features, minimum service version and lookup and telemetry flags are values the GmsClient base
 * uses when connecting. createServiceInterface turns the bound binder into the proxy that callers
 * use.
 */
package app.moduleinstall;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import base.FeatureList;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import com.google.android.gms.common.Feature;

public final class ModuleInstallServiceClient extends GmsClient {
    @Override
    public final int getMinApkVersion() {
        return 17895000;
    }


    @Override
    public final IInterface createServiceInterface(final IBinder binder) {
        // A null binder yields a null interface rather than a proxy.
        if (binder == null) {
            return null;
        }
        // When the binder is in this process and already carries a proxy of the right type, that
        // object is returned as is. Any other binder gets a new proxy built with the same
        // descriptor string that getServiceDescriptor returns.
        final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
        if (localInterface instanceof ModuleInstallServiceProxy) {
            return localInterface;
        }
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
        return "com.google.android.gms.chimera.container.moduleinstall.ModuleInstallService.START";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    public ModuleInstallServiceClient(final Context context, final Looper looper, final int id, final ClientSettings settings, final ConnectionCallbacks callbacks, final OnConnectionFailedListener failedListener) {
        super(context, looper, id, settings, callbacks, failedListener);
    }

}
