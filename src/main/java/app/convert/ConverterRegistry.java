/*
 * Caches LoadPath converters under a key made of three classes. Registering null stores the shared
 * default converter instead of a null entry, so a cached "no real converter" answer can still be
 * found by key.
 */
package app.convert;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

public final class ConverterRegistry
{
    public final ArrayMap converterCache = new ArrayMap();

    public final AtomicReference lastConverter = new AtomicReference<>();

    /** Caches the converter for the given types; {@code null} stores the default converter. */
    public final void registerConverter(Class inputType, Class outputType, Class targetType, LoadPath converter ) {
        // ArrayMap is not thread-safe, so writes lock on the map itself; any reader must take the
        // same lock.
        synchronized ( converterCache ) {
            // MultiClassKey compares all three classes, so registering the same triple again
            // replaces the earlier entry.
            converterCache.put( new MultiClassKey( inputType, outputType, targetType ),
                    converter == null ? defaultConverter : converter ); } }

    /**
     * A path from Object to Object whose single decode path has an empty decoder list and a
     * UnitTranscoder.
     */
    public static final LoadPath defaultConverter = new LoadPath( Object.class, Object.class, Object.class,
            Collections.singletonList(
                    new DecodePath( Object.class, Object.class, Object.class,
                            Collections.emptyList(), new UnitTranscoder(), null ) ), null ); }
