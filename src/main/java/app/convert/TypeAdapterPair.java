/*
 * Holds a resource class and a ResourceEncoder in final fields set once by the constructor.
 */
package app.convert;

import com.bumptech.glide.load.ResourceEncoder;

public final class TypeAdapterPair
{
    public final Class type;

    public final ResourceEncoder encoder;

    public TypeAdapterPair( Class type, ResourceEncoder encoder ) { this.type = type; this.encoder = encoder; } }
