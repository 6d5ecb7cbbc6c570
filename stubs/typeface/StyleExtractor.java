// Stands in for androidx.core.graphics.TypefaceCompatBaseImpl.StyleExtractor (private): reads the
// weight and italic flag of a font entry when the closest style is picked.
package typeface;

public interface StyleExtractor {
    int getWeight(Object entry);

    boolean isItalic(Object entry);
}
