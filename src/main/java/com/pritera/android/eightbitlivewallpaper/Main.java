/*
 * Launcher activity that never shows its own screen. On start it builds a request for the system
 * live wallpaper picker, preselected on the component named by the pkg and cls string resources.
 * It starts the picker when some app can handle the request, otherwise it shows a long toast, and
 * then it finishes.
 */
package com.pritera.android.eightbitlivewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

public final class Main extends Activity {
    @Override
    protected void onStart() {
        super.onStart();
        PackageManager packageManager = getPackageManager();
        // Opens the live wallpaper picker preselected on this wallpaper
        ComponentName name =
                new ComponentName(
                        getResources().getString(R.string.pkg), getResources().getString(R.string.cls));
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, name);
        // A null result means no installed activity handles the picker action, and starting the
        // intent anyway would throw.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this,
                    "Unable to launch Live Wallpaper Chooser", Toast.LENGTH_LONG).show();
        }
        // Called in both branches, so returning from the picker does not land back on this empty
        // activity.
        finish();
    }
}
