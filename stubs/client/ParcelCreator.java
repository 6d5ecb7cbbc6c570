// Stands in for the generated Parcelable.Creator of the module-install request (internal): reads
// back fields 1 to 4 as app.moduleinstall.ModuleInstallRequest.writeToParcel writes them.
package client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

import app.moduleinstall.ModuleInstallRequest;

public final class ParcelCreator implements Parcelable.Creator<ModuleInstallRequest> {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public ModuleInstallRequest createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList modules = new ArrayList();
        boolean available = false;
        String packageName = null;
        String language = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    SafeParcelReader.readList(parcel, header, modules, getClass().getClassLoader());
                    break;
                case 2:
                    available = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    language = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ModuleInstallRequest(modules, available, packageName, language);
    }

    @Override
    public ModuleInstallRequest[] newArray(int size) {
        return new ModuleInstallRequest[size];
    }
}
