package la.droid.lib.zxing.executor;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Abstract superclass for selecting an implementation of some interface depending on the version of the
 * Android SDK. Implementations are registered by class name together with the minimum SDK version they need;
 * the one with the highest version that {@link android.os.Build.VERSION#SDK_INT} is at least is instantiated,
 * otherwise the fallback instance is returned.
 */
public abstract class SdkVersionedSelector<T> {

  private final Class<T> interfaceType;
  private final T fallback;
  private final SortedMap<Integer,String> classNames;

  protected SdkVersionedSelector(Class<T> interfaceType, T fallback) {
    // Only interfaces are accepted. The fallback must implement the interface, so create() can
    // always return a T.
    if (!interfaceType.isInterface()) {
      throw new IllegalArgumentException();
    }
    if (!interfaceType.isInstance(fallback)) {
      throw new IllegalArgumentException();
    }
    this.interfaceType = interfaceType;
    this.fallback = fallback;
    // Reverse order makes iteration run from the highest registered SDK version down, so the
    // newest usable class wins.
    classNames = new TreeMap<Integer,String>(Collections.reverseOrder());
  }

  protected void register(int sdkVersion, String className) {
    // A second registration for the same version replaces the earlier class name.
    classNames.put(sdkVersion, className);
  }

  public T create() {
    for (Integer version : classNames.keySet()) {
      if (Build.VERSION.SDK_INT < version) {
        continue;
      }
      String className = classNames.get(version);
      try {
        // The class is resolved by name only once its version check passes. Any failure to load or
        // construct it falls through to the next lower version.
        return Class.forName(className).asSubclass(interfaceType).getConstructor().newInstance();
      } catch (ClassNotFoundException cnfe) {
        // OK, continue
      } catch (IllegalAccessException iae) {
        // OK, continue
      } catch (InstantiationException ie) {
        // OK, continue
      } catch (NoSuchMethodException nsme) {
        // OK, continue
      } catch (InvocationTargetException ite) {
        // OK, continue
      }
    }
    // Reached when nothing is registered, no version qualifies, or every candidate failed.
    return fallback;
  }

}
