// Stands in for androidx.core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi19
// (package-private): the platform node provider that hands each request to the compat provider,
// here the merged DispatchHandler's default kind.
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.dispatch.DispatchHandler;

/**
 * Unlike androidx's provider, this stub does not forward findAccessibilityNodeInfosByText, so text
 * searches get the platform default of null.
 */
public class LegacyNodeProvider extends AccessibilityNodeProvider {
    public final DispatchHandler compat;

    public LegacyNodeProvider(DispatchHandler compat) {
        this.compat = compat;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat info = compat.createNodeInfo(virtualViewId);
        return info == null ? null : info.unwrap();
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return compat.performAction(virtualViewId, action, arguments);
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat info = compat.findFocus(focus);
        return info == null ? null : info.unwrap();
    }
}
