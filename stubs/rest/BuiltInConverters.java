// Stands in for retrofit2.BuiltInConverters (package-private). It only marks the built-ins' place
// at the head of the converter list; RestClient leaves it out, since retrofit2.Retrofit.Builder
// always puts the real built-in converters first.
package rest;

public final class BuiltInConverters {
    /** Whether the built-ins also handle Kotlin's Unit (set by the inlined setup). */
    public boolean enabled;
}
