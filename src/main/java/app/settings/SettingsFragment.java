/*
 * Builds the wallpaper settings screen from XML. It wires click handlers on the rating and
 * full-version entries that open store pages, and it enables the scroll speed entry only while the
 * scroll direction is not NONE. That rule is applied once when the screen is created and again on
 * every direction change. Each handler returns whether its action succeeded.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.pritera.android.eightbitlivewallpaper.R;

import java.util.Objects;

public final class SettingsFragment extends PreferenceFragmentCompat {
    public SettingsFragment() {
    }

    private boolean rateApp(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store link is built from the market_id string resource. requireContext throws if the
        // fragment is not attached.
        intent.setData(Uri.parse("market://details?id=" + requireContext().getString(R.string.market_id)));
        // NO_HISTORY keeps the store activity out of the back stack once the user leaves it, and
        // NEW_DOCUMENT opens it as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Sorry, an appropriate market app could not be found on your device.", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private boolean openFullVersion(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.ebsw.full"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Sorry, an appropriate market app could not be found on your device.", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    // The scroll speed only applies while some scroll direction is chosen
    private boolean onScrollDirChanged(Preference preference, Object newValue) {
        // newValue is the pending choice and is not yet saved, so it is compared directly instead
        // of being read from preferences. For example, "NONE" disables the speed entry and "LEFT"
        // enables it. Returning true accepts the change.
        Preference scrollSpeedPreference = getPreferenceScreen().findPreference("pref_scrollSpeed2");
        if (scrollSpeedPreference != null) {
            scrollSpeedPreference.setEnabled(!Objects.equals(newValue, "NONE"));
        }
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // The XML must be loaded before any findPreference call, or every lookup returns null.
        setPreferencesFromResource(R.xml.wallpaper_settings, rootKey);
        Preference userRatePreference = getPreferenceScreen().findPreference("pref_rate");
        // Each lookup is null-checked, so the screen still builds when a key is absent from the
        // XML.
        if (userRatePreference != null) {
            userRatePreference.setOnPreferenceClickListener(clicked -> rateApp(clicked));
        }

        Preference userGetFullVerPreference = getPreferenceScreen().findPreference("pref_get_full_ver");
        if (userGetFullVerPreference != null) {
            userGetFullVerPreference.setOnPreferenceClickListener(clicked -> openFullVersion(clicked));
        }


        Preference scrollDirPreference = getPreferenceScreen().findPreference("pref_scrollDir");

        if (scrollDirPreference != null) {
            scrollDirPreference.setOnPreferenceChangeListener((changed, newValue) -> onScrollDirChanged(changed, newValue));
        }

        Preference preference = getPreferenceScreen().findPreference("pref_scrollSpeed2");
        if (preference != null) {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            boolean enabled = false;
            // An unset direction defaults to "LEFT", the same default the migrator uses, so speed
            // starts enabled. If there are no shared preferences, scrollDir is null, which is not
            // "NONE", so speed is also enabled.
            String scrollDir = sharedPreferences != null ? sharedPreferences.getString("pref_scrollDir", "LEFT") : null;
            if (!Objects.equals(scrollDir, "NONE")) {
                enabled = true;
            }

            preference.setEnabled(enabled);
        }

    }
}
