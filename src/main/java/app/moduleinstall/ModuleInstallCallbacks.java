/*
 * Callback contract for a module-install result, delivered as a status together with a response
 * object.
 */
package app.moduleinstall;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public interface ModuleInstallCallbacks extends IInterface {
    void onResult(final Status status, final ModuleInstallResponse response);
}
