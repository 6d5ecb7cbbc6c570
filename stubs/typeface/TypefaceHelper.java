// Stands in for androidx.core's TypefaceCompat internals (sTypefaceCompatImpl, sTypefaceCache and
// createResourceUid are private): the implementation that makes typefaces from font resources (the
// merged ResourceAdapter in its TypefaceCompatBaseImpl role), the cache of made typefaces, and
// their cache keys.
package typeface;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.font.ResourceAdapter;

public final class TypefaceHelper {
    public static final ResourceAdapter impl = new ResourceAdapter(0);
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    private TypefaceHelper() {
    }

    /** One key per resource package, resource id, file, index and style. */
    public static String createResourceUid(Resources resources, int id, String path, int index, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + index + '-' + id + '-' + style;
    }
}
