/*
 * Key combining a Resources and a Theme. Two keys are equal only when they are of exactly this
 * class, their Resources are equal, and their themes are equal or both null.
 */
package app.compat;

import android.content.res.Resources;

import java.util.Objects;

final class ResourcesThemeKey {
    final Resources resources;

    final Resources.Theme theme;

    ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || ResourcesThemeKey.class != obj.getClass()) return false;

        ResourcesThemeKey otherKey = (ResourcesThemeKey) obj;
        // resources must not be null here, while theme may be.
        return( resources.equals(otherKey.resources)
            && Objects.equals(theme, otherKey.theme)
        );
    }

    @Override
    public int hashCode() {
        return Objects.hash(resources, theme);
    }
}
