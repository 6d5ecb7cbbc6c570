package app.convert;

import com.bumptech.glide.load.Encoder;

/** Pairs a data class with its encoder. */
public final class ClassFactoryPair
{
    public final Class dataClass;

    public final Encoder encoder;

    /**
     * The encoder is stored as given, with no check against the class.
     */
    public ClassFactoryPair( Class dataClass, Encoder encoder ) { this.dataClass = dataClass; this.encoder = encoder; } }
