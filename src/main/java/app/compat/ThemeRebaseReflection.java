/*
 * Rebases a theme on releases where Theme.rebase() is reached by reflection. The looked-up Method
 * is cached in static fields guarded by LOCK, so lookup and invocation are serialized across
 * threads.
 */
package app.compat;

import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ThemeRebaseReflection {
    private static boolean rebaseLookedUp;

    private static Method rebaseMethod;

    private static final Object LOCK = new Object();

    /** Looks up Theme.rebase() once; drops it after the first failed call. */
    static void rebaseThemeReflectively(Resources.Theme theme) {
        synchronized (LOCK) {
            if (!rebaseLookedUp) {
                try {
                    rebaseMethod = Resources.Theme.class.getDeclaredMethod("rebase");
                    rebaseMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    Log.i("ResourcesCompat", "Failed to retrieve rebase() method", e);
                }
                // Set even when the lookup failed, so a missing method is not searched for again.
                rebaseLookedUp = true;
            }
            if (rebaseMethod != null) {
                try {
                    rebaseMethod.invoke(theme);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Log.i("ResourcesCompat", "Failed to invoke rebase() method via reflection", e);
                    // Clearing the cached Method makes every later call skip reflection entirely.
                    rebaseMethod = null;
                }
            }
        }
    }
}
