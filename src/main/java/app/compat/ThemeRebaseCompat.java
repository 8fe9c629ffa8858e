/*
 * Picks how to rebase a theme by SDK level: a direct call from Q, a reflective call from M up to
 * Q, and nothing below M.
 */
package app.compat;

import android.content.res.Resources;
import android.os.Build;

/**
 * Compatibility helper for Resources.Theme.rebase().
 */
public final class ThemeRebaseCompat {
    public static void rebaseTheme(Resources.Theme theme) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.Q) {
            ThemeRebaseApi29.rebaseTheme(theme);
        } else if (sdk >= Build.VERSION_CODES.M) {
            ThemeRebaseReflection.rebaseThemeReflectively(theme);
        }
    }
}
