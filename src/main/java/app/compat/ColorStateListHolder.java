/*
 * Pairs a ColorStateList with a Configuration; both references are final and set only by the
 * constructor.
 */
package app.compat;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

class ColorStateListHolder {
    final ColorStateList colorStateList;

    final Configuration configuration;

    ColorStateListHolder(ColorStateList csl, Configuration config) {
        this.colorStateList = csl;
        this.configuration = config;
    }
}
