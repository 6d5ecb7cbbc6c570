/*
 * Groups an input class, an output class and a ResourceDecoder in final fields, set once by the
 * constructor.
 */
package app.convert;

import com.bumptech.glide.load.ResourceDecoder;

public final class TypeTriple
{
    public final Class inputType;
    public final Class outputType;
    public final ResourceDecoder decoder;

    public TypeTriple( Class inputType, Class outputType, ResourceDecoder decoder )
    { this.inputType = inputType; this.outputType = outputType; this.decoder = decoder; } }
