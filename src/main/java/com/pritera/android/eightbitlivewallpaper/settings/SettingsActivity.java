/*
 * Activity that inflates the settings layout and puts a new SettingsFragment into its container,
 * which holds the preference screen.
 */
package com.pritera.android.eightbitlivewallpaper.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.SettingsFragment;

import com.pritera.android.eightbitlivewallpaper.R;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_settings_layout);
        // Using replace rather than add keeps a single fragment in the container each time
        // onCreate runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wallpaper_settings_container, new SettingsFragment())
                .commit();
    }
}
