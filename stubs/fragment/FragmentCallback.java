// Stands in for an androidx.fragment internal callback that ResourceAdapter implements (kind 16,
// which names its fragment in toString); no member of it is called.
package fragment;

public interface FragmentCallback {
}
