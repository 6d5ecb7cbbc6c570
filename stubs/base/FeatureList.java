// Stands in for Play services' internal table of the features the module-install service must
// offer (play-services-base). Its entries live inside Play services; here the service is gated by
// ModuleInstallServiceClient.getMinApkVersion alone.
package base;

import com.google.android.gms.common.Feature;

public final class FeatureList {
    public static final Feature[] MODULE_INSTALL_FEATURES = new Feature[0];

    private FeatureList() {
    }
}
