/*
 * Loads a ColorStateList by resource id, resolving theme attributes through the given
 * Resources.Theme.
 */
package app.compat;

import android.content.res.ColorStateList;
import android.content.res.Resources;

class ColorStateListHelper {
    static ColorStateList loadColorStateList(
        Resources resources,
        int id,
        Resources.Theme theme
    ) {
        return resources.getColorStateList(id, theme);
    }
}
