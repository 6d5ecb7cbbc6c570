/*
 * Produces a MemorySizeCalculator from a context, a uri string and a ResourceIdResolver.
 */
package app.memory;

import android.content.Context;

public interface SizeCalculatorFactory {
  MemorySizeCalculator calculate(Context context, String uri, ResourceIdResolver resolver);
}
