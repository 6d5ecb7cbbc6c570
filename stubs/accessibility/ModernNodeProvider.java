// Stands in for androidx.core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi26
// (package-private), chosen on API 26 and above; the compat provider here answers the same
// requests as on older versions.
package accessibility;

import app.dispatch.DispatchHandler;

/**
 * Lacks androidx's addExtraDataToAccessibilityNodeInfo override.
 */
public class ModernNodeProvider extends LegacyNodeProvider {
    public ModernNodeProvider(DispatchHandler compat) {
        super(compat);
    }
}
