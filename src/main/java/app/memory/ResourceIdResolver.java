/*
 * Resolves an integer resource id from a name, optionally taking a nightMode flag.
 */
package app.memory;

import android.content.Context;

public interface ResourceIdResolver {
  int getResourceId(Context context, String name);
  int getResourceIdWithFlag(Context context, String name, boolean nightMode);
}
