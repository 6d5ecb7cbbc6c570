package app.convert;

import app.codec.DataEncoder;

/** Pairs a data class with its encoder. */
public final class ClassFactoryPair
{
    public final Class dataClass;

    public final DataEncoder factory;

    /**
     * The encoder is stored as given, with no check against the class.
     */
    public ClassFactoryPair( Class dataClass, DataEncoder factory ) { this.dataClass = dataClass; this.factory = factory; } }
