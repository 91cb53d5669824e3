/*
 * Loads a GlideModule by class name with reflection: it looks the class up, calls its no-argument
 * constructor, and checks that the result implements GlideModule. Every failure becomes an
 * unchecked exception: IllegalArgumentException for an unknown name, RuntimeException otherwise.
 */
package app.glide;

import java.lang.reflect.InvocationTargetException;

import com.bumptech.glide.module.GlideModule;

@Deprecated
public final class ModuleLoader {
  /** Instantiates the GlideModule implementation with the given class name. */
  @SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
  public static GlideModule loadModule(String glideModuleClassName) {
    Class<?> clazz;
    try {
      clazz = Class.forName(glideModuleClassName);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
    }

    Object module = null;
    try {
      // getDeclaredConstructor() needs a no-argument constructor; if that constructor is
      // inaccessible, the call fails with IllegalAccessException.
      module = clazz.getDeclaredConstructor().newInstance();
    } catch (InstantiationException e) {
      throwInstantiationError(clazz, e);
    } catch (IllegalAccessException e) {
      throwInstantiationError(clazz, e);
    } catch (NoSuchMethodException e) {
      throwInstantiationError(clazz, e);
    } catch (InvocationTargetException e) {
      throwInstantiationError(clazz, e);
    }

    if (!(module instanceof GlideModule)) {
      throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
    }

    return (GlideModule) module;
  }

  /**
   * Always throws a RuntimeException wrapping e, so no caller ever continues past this call.
   */
  public static void throwInstantiationError(Class<?> clazz, Exception e) {
    throw new RuntimeException(
        "Unable to instantiate GlideModule implementation for " + clazz,
        e);
  }
}
