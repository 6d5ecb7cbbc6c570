/*
 * Parcelable request describing a list of modules, written in SafeParcel form so the receiving
 * side can read its fields by id. equals and hashCode use the same four fields, so requests with
 * equal content also hash the same.
 */
package app.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import client.ParcelCreator;

import com.google.android.gms.common.internal.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Parcelable request holding a non-null list of modules, a flag and two optional strings.
 */
public final class ModuleInstallRequest extends AbstractSafeParcelable {
  public final List modules;
  public final boolean available;
  public final String packageName;
    public final String language;

  /**
   * Only the module list is checked; the flag and both strings are stored as given, and null
   * strings are accepted.
   */
  public ModuleInstallRequest(
          ArrayList modules,
      boolean available,
      String packageName,
      String language) {
      Preconditions.checkNotNull(modules);
    // The list is kept by reference, so later changes to the caller's list show up in this
    // request.
    this.modules = modules;
    this.available = available;
    this.packageName = packageName;
      this.language = language;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof ModuleInstallRequest)) {
      return false;
    }
    ModuleInstallRequest other =
        (ModuleInstallRequest) obj;
    return available == other.available
        && Objects.equal(modules, other.modules)
            && Objects.equal(packageName, other.packageName) &&
        Objects.equal(language, other.language);
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(
        new Object[] {available, modules, packageName, language});
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // Fields are written with ids 1 to 4. The boolean travels as an int, 1 for true and 0 for
    // false. The false argument makes writeList and writeString skip a null value instead of
    // writing a null marker.
    int headerStart = SafeParcelWriter.beginObjectHeader( parcel);
    SafeParcelWriter.writeList( parcel, 1, modules, false);
    SafeParcelWriter.writeInt( parcel, 2, available ? 1 : 0);
    SafeParcelWriter.writeString( parcel, 3, packageName, false);
    SafeParcelWriter.writeString( parcel, 4, language, false);
    SafeParcelWriter.finishObjectHeader( parcel, headerStart);
  }

  public static final Parcelable.Creator<ModuleInstallRequest> CREATOR = new ParcelCreator(3);
}
