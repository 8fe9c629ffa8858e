/*
 * Exposes the wallpaper and wallpaper_settings values from R.xml as int constants, fixed once when
 * the class is initialized.
 */
package scene;

import com.pritera.android.eightbitlivewallpaper.R;

public final class WallpaperResources {
    public static final int wallpaper;
    public static final int wallpaper_settings;

    static {
        wallpaper = R.xml.wallpaper;
        wallpaper_settings = R.xml.wallpaper_settings;
    }
}
