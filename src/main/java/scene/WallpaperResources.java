package scene;

/**
 * Two int constants, fixed once when the class initializes.
 */
public final class WallpaperResources {
    public static final int wallpaper;
    public static final int wallpaper_settings;

    static {
        wallpaper = 2131886081;
        wallpaper_settings = 2131886082;
    }
}
