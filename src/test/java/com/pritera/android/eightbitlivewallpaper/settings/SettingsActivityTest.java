/*
 * Robolectric tests for the settings screen. They check which preferences it shows, how the scroll
 * direction enables the speed, how the rate and full-version entries open a market intent or show
 * a toast, and that the defaults the service writes on start have the expected values and types.
 * open() builds the activity through its whole lifecycle, keeps it in a field for intent checks
 * and returns the SettingsFragment found in its container. Every test works on the application's
 * default SharedPreferences.
 */
package com.pritera.android.eightbitlivewallpaper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.preference.Preference;

import app.settings.SettingsFragment;

import com.pritera.android.eightbitlivewallpaper.EightBitScrollingWallpaper;
import com.pritera.android.eightbitlivewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The settings screen, and the defaults it shares with the wallpaper service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/**
	 * Set by open(); the tests read started activities from it.
	 */
	private SettingsActivity activity;

	private SettingsFragment open() {
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.wallpaper_settings_container);
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void showsEveryPreferenceTheCodeReads() {
		SettingsFragment fragment = open();
		// Every key the app reads, so a key missing from the screen fails here.
		for (String key : new String[] {"pref_anim", "pref_color", "pref_groundHeight", "pref_scrollSpeed2", "pref_scrollDir",
				"pref_todChange", "pref_gfxScale", "pref_multiworld", "pref_multiworld_duration", "pref_rate", "pref_get_full_ver"}) {
			assertNotNull(key, fragment.findPreference(key));
		}
		// With the default direction, the speed is enabled.
		assertTrue(fragment.findPreference("pref_scrollSpeed2").isEnabled());
	}

	@Test
	public void scrollDirectionNoneDisablesTheSpeed() {
		// Written before the screen opens, so the initial enabled state comes from the stored
		// NONE.
		prefs().edit().putString("pref_scrollDir", "NONE").commit();
		SettingsFragment fragment = open();
		Preference dir = fragment.findPreference("pref_scrollDir"), speed = fragment.findPreference("pref_scrollSpeed2");
		assertFalse(speed.isEnabled());
		// callChangeListener runs the direction's listener and must accept the value; the speed is
		// enabled exactly when the new direction is not NONE.
		assertTrue(dir.callChangeListener("RIGHT"));
		assertTrue(speed.isEnabled());
		assertTrue(dir.callChangeListener("NONE"));
		assertFalse(speed.isEnabled());
	}

	@Test
	public void rateAndFullVersionOpenTheMarketOrToast() {
		SettingsFragment fragment = open();
		// checkActivities(true) makes a start with no matching activity fail, so the first click
		// takes the toast path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		fragment.findPreference("pref_rate").performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Sorry, an appropriate market app could not be found on your device.", ShadowToast.getTextOfLatestToast());

		ComponentName market = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		filter.addDataAuthority("details", null);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(market);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(market, filter);
		fragment.findPreference("pref_rate").performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate link uses this app's own id from the string resources.
		assertEquals("market://details?id=" + activity.getString(R.string.market_id), rate.getDataString());
		fragment.findPreference("pref_get_full_ver").performClick();
		// The full-version link carries its own fixed package id.
		assertEquals("market://details?id=com.example.ebsw.full", shadowOf(activity).getNextStartedActivity().getDataString());
		// Only the first click showed a toast; both later clicks found the market handler.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void xmlDefaultsWrittenByTheServiceEqualTheCodeDefaults() {
		// Starting the service writes the XML defaults into the preferences; the values are
		// compared with their types, so the numbers must be stored as ints and the time-of-day
		// change as the string 0.
		Robolectric.setupService(EightBitScrollingWallpaper.class);
		Map<String, ?> all = prefs().getAll();
		assertEquals(40, all.get("pref_scrollSpeed2"));
		assertEquals(85, all.get("pref_gfxScale"));
		assertEquals(50, all.get("pref_groundHeight"));
		assertEquals("LEFT", all.get("pref_scrollDir"));
		assertEquals("0", all.get("pref_todChange"));
		assertEquals("DAILY", all.get("pref_multiworld_duration"));
		assertEquals(true, all.get("pref_anim"));
		assertEquals(true, all.get("pref_color"));
	}
}
