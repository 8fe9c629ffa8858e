/*
 * Reads a UTF-8 JSON game-data asset in one pass inside the constructor and turns it into World
 * objects, a map of named texture sets holding AtlasRegion entries, and season ranges handed to
 * the shared SeasonManager. Each world entry fills a fresh World in place, starting from its
 * default lists and colors. Malformed data raises GameDataException or JSONException, which reach
 * the caller unchecked through sneakyThrow; only read failures are logged and swallowed. Results
 * are read afterwards through getWorlds and getTextureSets.
 */
package scene;

import android.content.res.AssetManager;

import graphics.Color4;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WorldLoader {
    /**
     * Worlds in the order the JSON object's keys were iterated; a raw list of World.
     */
    private List worlds;

    public final List getWorlds() {
        return this.worlds;
    }

    /**
     * Texture set name mapped to a list of AtlasRegion, filled from the root "textures" object.
     */
    private HashMap textureSets;

    public final HashMap getTextureSets() {
        return this.textureSets;
    }

    /**
     * Set only after worlds, texture sets and seasons have all been read without an exception.
     */
    private boolean loaded;

    /**
     * Parsing happens here, so a malformed file makes construction throw, while an unreadable file
     * leaves an object with empty collections.
     */
    public WorldLoader(final AssetManager assetManager, final String jsonFile) {
        super();
        try {
            this.worlds = new ArrayList();
            this.textureSets = new HashMap();
            try {
                final InputStream stream = assetManager.open(jsonFile);
                String jsonString;
                // Decodes as UTF-8 and copies the whole asset into a string before parsing; the
                // reader is closed in finally even if copying fails.
                final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8), 8192);
                try {
                    final StringWriter text = new StringWriter();
                    reader.transferTo(text);
                    jsonString = text.toString();
                } finally {
                    reader.close();
                }
                final JSONObject root = new JSONObject(jsonString);
                // A root without "worlds" is rejected; the other top-level keys are optional.
                if (!root.has("worlds")) {
                    throw new GameDataException();
                }
                final JSONObject jsonWorlds = root.getJSONObject("worlds");
                final Iterator worldNames = jsonWorlds.keys();

                while(worldNames.hasNext()) {
                    final String worldName = (String)worldNames.next();
                    final JSONObject data = jsonWorlds.getJSONObject(worldName);
                    // The textures, ground_textures, subground_textures and cloud_textures keys
                    // are required; getString or getJSONArray throws JSONException when one is
                    // absent.
                    final World world = new World(worldName, data.getString("textures"));
                    final JSONArray gTextures = data.getJSONArray("ground_textures");
                    final JSONArray sgTextures = data.getJSONArray("subground_textures");
                    final JSONArray cloudTextures = data.getJSONArray("cloud_textures");
                    // Optional keys fall back to defaults: spacing 1 and not hidden.
                    final int backgroundSpacing = data.has("background_spacing")?data.getInt("background_spacing"):1;
                    final boolean hidden = data.has("hidden")?data.getBoolean("hidden"):false;
                    world.setBackgroundSpacing(backgroundSpacing);
                    world.setHidden(hidden);

                    int arrayCount = gTextures.length();
                    for(int i = 0; i < arrayCount; ++i) {
                        world.getGroundTextures().add(gTextures.getString(i));
                    }

                    arrayCount = sgTextures.length();
                    for(int i = 0; i < arrayCount; ++i) {
                        world.getSubgroundTextures().add(sgTextures.getString(i));
                    }

                    arrayCount = cloudTextures.length();
                    for(int i = 0; i < arrayCount; ++i) {
                        world.getCloudTextures().add(cloudTextures.getString(i));
                    }

                    // Both objects.background and objects.foreground must exist, even if empty.
                    final JSONArray bgArray = data.getJSONObject("objects").getJSONArray("background");
                    final JSONArray fgArray = data.getJSONObject("objects").getJSONArray("foreground");

                    final int bgoLength = bgArray.length();
                    for(int i = 0; i < bgoLength; ++i) {
                        final JSONObject bgo = bgArray.getJSONObject(i);
                        final String[] objectTextures = parseStringArray(bgo.getJSONArray("textures"));
                        // Missing fields default to weight 1, animSpeed 500, an empty season name
                        // and no attributes.
                        final float weight = bgo.has("weight")?(float)bgo.getDouble("weight"):1.0F;
                        final int animSpeed = bgo.has("animSpeed")?bgo.getInt("animSpeed"):500;
                        final String season = bgo.has("season")?bgo.getString("season"):"";
                        final String[] attributes = bgo.has("attrs")?parseStringArray(bgo.getJSONArray("attrs")):new String[0];
                        world.getBackgroundObjects().add(new BackgroundObject(objectTextures, weight, animSpeed, season, attributes));
                    }

                    final int fgoLength = fgArray.length();
                    for(int i = 0; i < fgoLength; ++i) {
                        // Foreground entries use the same format and defaults and are also stored
                        // as BackgroundObject.
                        final JSONObject fgo = fgArray.getJSONObject(i);
                        final String[] objectTextures = parseStringArray(fgo.getJSONArray("textures"));
                        final float weight = fgo.has("weight")?(float)fgo.getDouble("weight"):1.0F;
                        final int animSpeed = fgo.has("animSpeed")?fgo.getInt("animSpeed"):500;
                        final String season = fgo.has("season")?fgo.getString("season"):"";
                        final String[] attributes = fgo.has("attrs")?parseStringArray(fgo.getJSONArray("attrs")):new String[0];
                        world.getForegroundObjects().add(new BackgroundObject(objectTextures, weight, animSpeed, season, attributes));
                    }

                    // The world's default colors are changed in place, so any key not given keeps
                    // its default.
                    final TimeOfDaySettings timeOfDay = world.getTimeOfDay();
                    if (data.has("TODs")) {
                        final Iterator todNames = data.getJSONObject("TODs").keys();

                        while(todNames.hasNext()) {
                            final String todName = (String)todNames.next();
                            final JSONObject jsonTod = data.getJSONObject("TODs").getJSONObject(todName);
                            TimeOfDayColors colors = null;
                            if (todName != null) {
                                switch (todName) {
                                    case "evening":
                                        colors = timeOfDay.getEvening();
                                        break;
                                    case "night":
                                        colors = timeOfDay.getNight();
                                        break;
                                    case "morning":
                                        colors = timeOfDay.getMorning();
                                        break;
                                    case "daytime":
                                        colors = timeOfDay.getDaytime();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // unknown time of day names are rejected
                            if (colors == null) {
                                throw new GameDataException();
                            }
                            // Each of sky, horizon and ambient is optional; a given one must be
                            // three numbers within 0 to 1 or parseSkyColor throws.
                            if (jsonTod.has("sky")) {
                                colors.getSky().set(parseSkyColor(jsonTod.getJSONArray("sky")));
                            }
                            if (jsonTod.has("horizon")) {
                                colors.getHorizon().set(parseSkyColor(jsonTod.getJSONArray("horizon")));
                            }
                            if (jsonTod.has("ambient")) {
                                colors.getAmbient().set(parseSkyColor(jsonTod.getJSONArray("ambient")));
                            }
                        }
                    }

                    this.worlds.add(world);
                }

                if (root.has("textures")) {
                    final JSONObject jsonTextures = root.getJSONObject("textures");
                    final Iterator textureSetNames = jsonTextures.keys();

                    while(textureSetNames.hasNext()) {
                        final String textureSetName = (String)textureSetNames.next();
                        // The list is registered before its entries are read, so a set with no
                        // entries still appears as an empty list.
                        this.textureSets.put(textureSetName, new ArrayList());
                        final JSONObject textureSet = jsonTextures.getJSONObject(textureSetName);
                        final Iterator textureNames = textureSet.keys();

                        while(textureNames.hasNext()) {
                            final String textureName = (String)textureNames.next();
                            final JSONArray mapObject = textureSet.getJSONArray(textureName);
                            // Each entry is [x, y, width, height]; extra elements are ignored and
                            // fewer than four throw JSONException. For example "rock": [0, 16, 8,
                            // 8] becomes a region at 0,16 sized 8 by 8.
                            final int x = mapObject.getInt(0);
                            final int y = mapObject.getInt(1);
                            final int w = mapObject.getInt(2);
                            final int h = mapObject.getInt(3);
                            final List list = (List)this.textureSets.get(textureSetName);
                            if (list != null) {
                                list.add(new AtlasRegion(textureName, x, y, w, h));
                            }
                        }
                    }
                } else {
                    // Missing texture maps only log an error; the worlds are still kept and
                    // textureSets stays empty.
                    Logger.error("ERROR! Missing texture maps");
                }

                // Seasons go into the static SeasonManager, shared beyond this loader; a false
                // result from it becomes GameDataException.
                if (root.has("seasons") && !SeasonManager.loadSeasons(root.getJSONObject("seasons"))) {
                    throw new GameDataException();
                }

                this.loaded = true;
            } catch (IOException e) {
                // IOException can only come from opening or reading the asset, before any parsing,
                // so the collections stay empty and loaded stays false.
                Logger.error("ERROR! Unable to read game data file");
                Logger.logException(e);
            }
        } catch (Throwable t) {
            // Every other failure, JSONException and GameDataException included, is rethrown as is
            // without a throws clause.
            throw sneakyThrow(t);
        }

    }

    /**
     * Returns a new Color4 only for exactly three numbers each within 0 to 1 inclusive: [1.0, 0.5,
     * 0] passes, while [1.2, 0, 0] or [0.5, 0.5] throw GameDataException.
     */
    private final Color4 parseSkyColor(final JSONArray json) {
        try {
            if (json.length() != 3) {
                throw new GameDataException();
            } else {
                final float r = (float)json.getDouble(0);
                final float g = (float)json.getDouble(1);
                final float b = (float)json.getDouble(2);
                if (!(r < 0.0F) && !(r > 1.0F)) {
                    if (!(g < 0.0F) && !(g > 1.0F)) {
                        if (!(b < 0.0F) && !(b > 1.0F)) {
                            return new Color4(r, g, b);
                        }
                        throw new GameDataException();
                    } else {
                        throw new GameDataException();
                    }
                } else {
                    throw new GameDataException();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Copies a JSON array into a String array of the same length; the empty strings set first are
     * all replaced, and any element getString rejects makes the whole call throw.
     */
    private final String[] parseStringArray(final JSONArray json) {
        try {
            int length = json.length();
            final String[] strings = new String[length];

            for(int i = 0; i < length; ++i) {
                strings[i] = "";
            }

            length = json.length();

            for(int i = 0; i < length; ++i) {
                strings[i] = json.getString(i);
            }

            return strings;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the cast is not checked and the
        // original Throwable is thrown unchanged; the RuntimeException return type lets callers
        // write throw sneakyThrow(t) to end the branch.
        throw (T) thrown;
    }
}
