/*
 * Static helpers: argument checks, EdgeEffect calls that depend on the platform version, and
 * parsing of font-family XML resources. parseFontFamily moves to the first start tag, requires a
 * font-family element and passes it to readFamilies. If the provider authority, package and query
 * are all present, readFamilies builds a ProviderResourceEntry, with certificates decoded by
 * loadBase64Arrays. Otherwise it collects each font child through readFont into a
 * FontFamilyFilesResourceEntry. skipSubTree consumes any element not read, by counting depth. The
 * parser must be positioned before or on the font-family tag.
 */
package app.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;
import android.widget.EdgeEffect;

import androidx.core.provider.FontRequest;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.content.res.FontResourcesParserCompat.FamilyResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;

import androidx.core.content.res.FontResourcesParserCompat.ProviderResourceEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import androidx.core.R;

public abstract class CompatUtils {

    /**
     * Throws IllegalArgumentException carrying the message only when condition is false; a true result
     * returns without effect.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Zero passes; only negative values throw, and the exception has no message.
     */
    public static void checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Throws NullPointerException with the given message when the reference is null.
     */
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Returns how far the edge effect is currently stretched, or 0 where the platform
     * does not report it.
     * @see #onPullDistance(EdgeEffect, float, float)
     */
    public static float getDistance(EdgeEffect edgeEffect) {
        // EdgeEffect.getDistance exists only from API 31 (S), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return edgeEffect.getDistance();
        }
        return 0;
    }

    /**
     * Applies a pull to the edge effect. On older platforms the pull is applied and the whole
     * <code>deltaDistance</code> is reported as consumed.
     * @param edgeEffect the {@link EdgeEffect} on the pulled side of the scrolling view.
     * @param deltaDistance Change in distance since the last call.
     * @param displacement Position of the point initiating the pull.
     * @return The consumed part of <code>deltaDistance</code>.
     */
    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance,
                                       float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        }
        // The older onPull reports nothing back, so the whole delta is treated as consumed.
        edgeEffect.onPull(deltaDistance, displacement);
        return deltaDistance;
    }

    public static FamilyResourceEntry parseFontFamily(
            XmlResourceParser parser, Resources resources) throws IOException, XmlPullParserException {
        int type;
        // Empty-bodied loop: text, comments and other non-tag events before the root are
        // discarded.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Skip until the first start tag or the end of the document
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        // require throws XmlPullParserException unless the current event is a start tag named
        // font-family, whatever its namespace.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            return readFamilies(parser, resources);
        }
        skipSubTree(parser);
        return null;
    }

    private static FamilyResourceEntry readFamilies(XmlResourceParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // Attributes are read from the tag the parser is on now, so this must happen before the
        // parser advances. The array is recycled as soon as the values are copied.
        final TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser),
                R.styleable.FontFamily);
        String authority = array.getString(R.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = array.getString(R.styleable.FontFamily_fontProviderPackage);
        String query = array.getString(R.styleable.FontFamily_fontProviderQuery);
        int certsId = array.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        // Defaults when the attributes are absent: asynchronous fetch and a 500 ms timeout.
        int strategy = array.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, FontResourcesParserCompat.FETCH_STRATEGY_ASYNC);
        int timeoutMs = array.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        String variationSettings = array.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);
        array.recycle();
        // All three provider fields are required; if any one is null, the family is read as a list
        // of font files.
        if (authority != null && providerPackage != null && query != null) {
            // In provider form, child elements are not read; they are consumed so the parser ends
            // on the family's end tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                skipSubTree(parser);
            }
            // A certificate id of 0 gives an empty list.
            final List<List<byte[]>> certs = loadBase64Arrays(resources, certsId);
            return new ProviderResourceEntry(new FontRequest(
                    authority, providerPackage, query, certs),
                    strategy, timeoutMs, variationSettings);
        }
        final List<FontFileResourceEntry> fonts = new ArrayList<>();
        // Events other than start tags, such as whitespace text, are skipped. readFont and
        // skipSubTree consume each child's end tag, so this loop stops at the family's own end
        // tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("font")) {
                fonts.add(readFont(parser, resources));
            } else {
                skipSubTree(parser);
            }
        }
        // A family with no font children gives null instead of an empty entry.
        if (fonts.isEmpty()) {
            return null;
        }
        return new FontFamilyFilesResourceEntry(fonts.toArray(new FontFileResourceEntry[0]));
    }

    public static List<List<byte[]>> loadBase64Arrays(Resources resources, int arrayId) {
        // Id 0 means no certificate resource and gives an empty list without touching resources.
        if (arrayId != 0) {
            TypedArray typedArray = resources.obtainTypedArray(arrayId);
            try {
                if (typedArray.length() == 0) {
                    return Collections.emptyList();
                }
                ArrayList<List<byte[]>> res = new ArrayList<>();
                // Type 1: the array holds references to further string arrays
                if (typedArray.getType(0) == TypedValue.TYPE_REFERENCE) {
                    for (int i = 0; i < typedArray.length(); i++) {
                        int certsId = typedArray.getResourceId(i, 0);
                        if (certsId != 0) {
                            String[] certsArray = resources.getStringArray(certsId);
                            List<byte[]> instances = new ArrayList<>();
                            for (String signature : certsArray) {
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input, and that exception propagates to the caller.
                                instances.add(Base64.decode(signature, Base64.DEFAULT));
                            }
                            res.add(instances);
                        }
                    }
                } else {
                    // Type 2: the array is itself a flat list of Base64 strings, which becomes a
                    // single inner list.
                    String[] certsArray = resources.getStringArray(arrayId);
                    List<byte[]> instances = new ArrayList<>();
                    for (String signature : certsArray) {
                        instances.add(Base64.decode(signature, Base64.DEFAULT));
                    }
                    res.add(instances);
                }
                return res;
            } finally {
                // Runs on every path, including the early empty return, so the TypedArray is
                // always recycled.
                typedArray.recycle();
            }
        } else {
            return Collections.emptyList();
        }
    }

    private static FontFileResourceEntry readFont(XmlResourceParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        final TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser),
                R.styleable.FontFamilyFont);
        // Each attribute falls back to its second index when the first one is absent
        int weightAttr = array.hasValue(R.styleable.FontFamilyFont_fontWeight) ? R.styleable.FontFamilyFont_fontWeight : R.styleable.FontFamilyFont_android_fontWeight;
        // Weight defaults to 400. A font counts as italic only when the style value equals 1. The
        // collection index defaults to 0.
        int weight = array.getInt(weightAttr, 400);
        int styleAttr = array.hasValue(R.styleable.FontFamilyFont_fontStyle) ? R.styleable.FontFamilyFont_fontStyle : R.styleable.FontFamilyFont_android_fontStyle;
        boolean isItalic = 1 == array.getInt(styleAttr, 0);
        int ttcIndexAttr = array.hasValue(R.styleable.FontFamilyFont_ttcIndex) ? R.styleable.FontFamilyFont_ttcIndex : R.styleable.FontFamilyFont_android_ttcIndex;
        int ttcIndex = array.getInt(ttcIndexAttr, 0);
        int variationSettingsAttr = array.hasValue(R.styleable.FontFamilyFont_fontVariationSettings) ? R.styleable.FontFamilyFont_fontVariationSettings : R.styleable.FontFamilyFont_android_fontVariationSettings;
        String variationSettings = array.getString(variationSettingsAttr);
        int fontAttr = array.hasValue(R.styleable.FontFamilyFont_font) ? R.styleable.FontFamilyFont_font : R.styleable.FontFamilyFont_android_font;
        // The same attribute gives both the resource id (0 if it is not a reference) and its
        // string form as the filename.
        int resourceId = array.getResourceId(fontAttr, 0);
        String filename = array.getString(fontAttr);
        array.recycle();
        // Any children of a font element are skipped, leaving the parser on the font's end tag as
        // readFamilies expects.
        while (parser.next() != XmlPullParser.END_TAG) {
            skipSubTree(parser);
        }
        return new FontFileResourceEntry(filename, weight, isItalic, variationSettings, ttcIndex, resourceId);
    }

    public static void skipSubTree(XmlResourceParser parser)
            throws IOException, XmlPullParserException {
        // Expects the parser to be on a start tag, which counts as depth 1, and returns right
        // after its matching end tag. Example: starting at an outer start tag with one empty
        // child, the child's start tag gives 2, its end tag 1, and the outer end tag 0, which
        // stops the loop.
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
            }
        }
    }

}
