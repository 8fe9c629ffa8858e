/*
 * Activity with no screen of its own. On start it asks the system live wallpaper picker to open
 * with the component named by the pkg and cls string resources. If no app handles that request, it
 * shows a long toast instead, and it closes itself in either case.
 */
package com.pritera.android.ebsw.obsolete;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.pritera.android.eightbitlivewallpaper.R;

public class SetWallpaper extends Activity {
    @Override
    protected void onStart() {
        super.onStart();
        PackageManager packageManager = getPackageManager();
        // Opens the live wallpaper picker preselected on this wallpaper
        ComponentName name = new ComponentName(
            getResources().getString(R.string.pkg),
            getResources().getString(R.string.cls));
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, name);
        // resolveActivity returns null when no activity matches, which guards startActivity
        // against ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "Unable to launch Live Wallpaper Chooser",
                Toast.LENGTH_LONG).show();
        }
        // Runs after both branches, so this activity never stays open behind the picker or the
        // toast.
        finish();
    }
}
