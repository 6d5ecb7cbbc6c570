/*
 * Builds a DelegateLastClassLoader that searches the given dex path before delegating to parent.
 */
package app.memory;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaders {

  public static DelegateLastClassLoader createClassLoader(String dexPath, ClassLoader parent) {
    return new DelegateLastClassLoader(dexPath, parent);
  }

  public static void noOp() {}

}
