/*
 * Calls Theme.rebase() directly; ThemeRebaseCompat uses it on Android Q and later.
 */
package app.compat;

import android.content.res.Resources;

class ThemeRebaseApi29 {
    static void rebaseTheme(Resources.Theme theme) {
        theme.rebase();
    }
}
