// Stands in for androidx.lifecycle.ViewModelStoreOwner under the first commit's obfuscated name.
package androidx.lifecycle;

public interface Z_2 extends ViewModelStoreOwner {
}
