// Stands in for androidx.core InputContentInfoCompat.InputContentInfoCompatBaseImpl (package-private):
// the content URI, its description and the link URI kept as they are before API 25.
package holder;

import android.content.ClipDescription;
import android.net.Uri;

public final class ValueTriple {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;
    public final int kind;

    public ValueTriple(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
        this.kind = kind;
    }
}
