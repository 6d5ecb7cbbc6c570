package app.convert;

import com.bumptech.glide.load.ResourceDecoder;

public final class TypeTriple
{
    public final Class inputType;
    public final Class outputType;
    public final ResourceDecoder handler;

    /**
     * Fields are kept exactly as passed, including nulls.
     */
    public TypeTriple( Class inputType, Class outputType, ResourceDecoder handler )
    { this.inputType = inputType; this.outputType = outputType; this.handler = handler; } }
