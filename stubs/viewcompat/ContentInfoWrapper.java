// Stands in for androidx.core.view.ContentInfoCompat.Compat (private): the view of a platform
// android.view.ContentInfo that the merged ObjectAdapter (kind 6) gives.
package viewcompat;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoWrapper {
    ClipData getClip();

    int getFlags();

    int getSource();

    ContentInfo getContentInfo();
}
