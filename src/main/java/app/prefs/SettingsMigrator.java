/*
 * Rewrites preferences from older layouts into the current keys and value formats. Each step is
 * guarded: it acts only when old data is present, a value is invalid, or a flag is unset. Scroll
 * speed strings become an int, bad scroll directions are normalized, a hi-res flag becomes a
 * graphics scale, and a single chosen world becomes a set of world names taken from the loader.
 * Every step commits its own editor with apply, so the steps are independent of one another.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import scene.World;
import scene.WorldLoader;

public final class SettingsMigrator  {
    public final void migrate(SharedPreferences sharedPreferences, WorldLoader gameData) {
        // This step runs only once, because the old string key is removed and replaced by the int
        // key. For example, "0.4" becomes 0, "2.2" becomes 100, and any other value, including an
        // empty one, becomes 40.
        if (sharedPreferences.contains("pref_scrollSpeed")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String oldSpeed = sharedPreferences.getString("pref_scrollSpeed", "");
            int parsedVal = 40;

            if (Objects.equals(oldSpeed, "0.4")) {
                parsedVal = 0;
            }
            else if (Objects.equals(oldSpeed, "2.2")) {
                parsedVal = 100;
            }

            editor.remove("pref_scrollSpeed");
            editor.putInt("pref_scrollSpeed2", parsedVal);
            editor.apply();

        }

        // A missing key reads as "LEFT", which is valid and is not written. "-1" maps to "LEFT",
        // while any other value outside RIGHT, LEFT and NONE, for example "1", is rewritten as
        // "RIGHT".
        String scrollDirVal = sharedPreferences.getString(
                "pref_scrollDir",
                "LEFT");

        if (Objects.equals(scrollDirVal, "-1")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pref_scrollDir", "LEFT");
            editor.apply();
        }
        else if (!(Objects.equals(scrollDirVal, "RIGHT") ||
                Objects.equals(scrollDirVal, "LEFT") ||
                Objects.equals(scrollDirVal, "NONE"))) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pref_scrollDir", "RIGHT");
            editor.apply();
        }

        //Migrate the old hi-res flag to a graphics scale
        if (sharedPreferences.contains("pref_hiresScale")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            boolean hires = sharedPreferences.getBoolean("pref_hiresScale", true);
            // The check above guarantees that the flag exists, so the default is never used. true
            // becomes 85 and false becomes 20.
            int newVal = hires ? 85 : 20;

            editor.remove("pref_hiresScale");
            editor.putInt("pref_gfxScale", newVal);
            editor.apply();
        }

        //Migrate the single world pref to a multi-world string set
        if (!sharedPreferences.getBoolean("worlds_loaded", false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String worldName = sharedPreferences.getString("pref_world", "");

            Objects.requireNonNull(worldName);

            Set<String> selectedWorlds;
            if (Objects.equals(worldName, "")) {
                //No single world chosen: select every world that is not hidden
                List<World> worlds = gameData.getWorlds();
                List<String> list = new ArrayList<>();

                for (World world : worlds) {
                    if (!world.isHidden()) {
                        list.add(world.getName());
                    }
                }

                // The HashSet drops duplicate world names, and a loader with no visible worlds
                // yields an empty set.
                selectedWorlds = new HashSet<>(list);
            }
            else {
                // The single-world key is removed only when it held a name, and that name becomes
                // the only selected world.
                editor.remove("pref_world");
                selectedWorlds = Collections.singleton(worldName);
            }
            editor.putStringSet("pref_multiworld", selectedWorlds);
            // This flag stops the block from running on later calls, even if the selected set was
            // empty.
            editor.putBoolean("worlds_loaded", true);
            editor.apply();
        }
    }
}
