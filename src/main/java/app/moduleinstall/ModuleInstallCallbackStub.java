/*
 * Receives module-install callbacks over a binder and turns them into calls on the subclass's
 * onResult. The base stub is given the callbacks interface descriptor. dispatchTransaction reads
 * the incoming parcel in the order the sender wrote it and checks that the parcel was fully
 * consumed. Only for the result transaction does it then hand the decoded status and response to
 * onResult.
 */
package app.moduleinstall;

import android.os.Parcel;

import base.BinderStub;
import base.ParcelHelper;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public abstract class ModuleInstallCallbackStub extends BinderStub implements ModuleInstallCallbacks {

    public ModuleInstallCallbackStub() {
        super("com.google.android.gms.common.moduleinstall.internal.IModuleInstallCallbacks", 0);
    }

    // Only code 2 is handled; codes 1, 3 and 4 are read and then rejected.
    @Override
    public final boolean dispatchTransaction(final int code, final Parcel data, final Parcel reply) {
        switch (code) {
            // Unknown transaction codes return false to report that they were not handled here.
            default: {
                return false;
            }
            case 4: {
                ParcelHelper.readTyped(data, Status.CREATOR);
                ParcelHelper.checkConsumed(data);
                throw new UnsupportedOperationException();
            }
            case 3: {
                ParcelHelper.readTyped(data, Status.CREATOR);
                ParcelHelper.readTyped(data, ModuleInstallStatusUpdate.CREATOR);
                ParcelHelper.checkConsumed(data);
                throw new UnsupportedOperationException();
            }
            case 2: {
                final Status status = (Status)ParcelHelper.readTyped(data, Status.CREATOR);
                final ModuleInstallResponse response = (ModuleInstallResponse)ParcelHelper.readTyped(data, ModuleInstallResponse.CREATOR);
                // The consumption check comes before onResult, so the callback runs only after the
                // whole parcel, status first and response second, has been read.
                ParcelHelper.checkConsumed(data);
                this.onResult(status, response);
                return true;
            }
            case 1: {
                ParcelHelper.readTyped(data, Status.CREATOR);
                ParcelHelper.readTyped(data, ModuleAvailabilityResponse.CREATOR);
                ParcelHelper.checkConsumed(data);
                throw new UnsupportedOperationException();
            }
        }
    }
}
