// Stands in for androidx.core's TypefaceCompatBaseImpl style extractor of font resource entries (an
// anonymous class, kind 4): the weight and italic flag of a FontFileResourceEntry.
package appcompat;

import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;

import typeface.StyleExtractor;

public final class CallbackAdapter implements StyleExtractor {
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public int getWeight(Object entry) {
        return ((FontFileResourceEntry) entry).getWeight();
    }

    @Override
    public boolean isItalic(Object entry) {
        return ((FontFileResourceEntry) entry).isItalic();
    }
}
