package app.convert;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.collection.CacheMap;
import app.key.TypeKey;
import app.pipeline.ConverterPipeline;
import app.pipeline.ConverterStage;
import app.transform.IdentityTransform;

public final class ConverterRegistry
{
    public final CacheMap converterCache = new CacheMap();

    public final AtomicReference lastConverter = new AtomicReference<>();

    /** Caches the converter for the given types; {@code null} stores the default converter. */
    public final void registerConverter(Class inputType, Class outputType, Class targetType, ConverterPipeline converter ) {
        // Writes are serialised on the cache itself, so readers should lock the same object.
        synchronized ( converterCache ) {
            converterCache.put( new TypeKey( inputType, outputType, targetType ),
                    converter == null ? defaultConverter : converter ); } }

    /**
     * Maps Object to Object through a single identity stage, so values pass through unchanged.
     */
    public static final ConverterPipeline defaultConverter = new ConverterPipeline( Object.class, Object.class, Object.class,
            Collections.singletonList(
                    new ConverterStage( Object.class, Object.class, Object.class,
                            Collections.emptyList(), new IdentityTransform(), null ) ), null ); }
