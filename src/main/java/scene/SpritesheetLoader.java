/*
 * Turns BackgroundObject descriptions into sprite definitions backed by one texture atlas,
 * appending them to a list that keeps growing across calls. An object that names any texture
 * missing from the atlas is logged and skipped.
 */
package scene;

import atlas.TextureAtlas;

import logging.Logger;

import app.obstacles.SpriteDefinition;

import render.SpriteSheet;
import render.Texture2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpritesheetLoader {

    private final TextureAtlas textureAtlas;
    private final ArrayList sprites;

    public ArrayList getSprites() {
        return sprites;
    }

    public SpritesheetLoader(TextureAtlas textureAtlas) {
        this.textureAtlas = textureAtlas;
        sprites = new ArrayList<>();
    }

    /**
     * Every element must be a BackgroundObject or the cast throws ClassCastException; the result
     * is false on every path, so skipped objects show only in the log.
     */
    public boolean loadSprites(List objects) {
        Iterator iterObjects = objects.iterator();
        while (iterObjects.hasNext()) {
            BackgroundObject object = (BackgroundObject) iterObjects.next();
            // build texture array
            Texture2[] textures = new Texture2[object.getTextures().length];
            boolean hasError = false;
            // Every name is checked before skipping, so all missing textures of an object are
            // logged, not just the first.
            for (int i = 0; i < object.getTextures().length; i++) {
                String textureName = object.getTextures()[i];
                    if (!textureAtlas.hasRegion(textureName)) {
                        Logger.error("SpritesheetLoaderError: Missing texture '" + textureName + "'");
                        hasError = true;
                    }
                    textures[i] = textureAtlas.getRegion(textureName);
            }
            if (hasError) {
                continue;
            }
            SpriteSheet ss = new SpriteSheet(textureAtlas.getTexture(), textures);
            // More than one texture marks the sprite as animated.
            sprites.add(new SpriteDefinition(ss, object.getTextures().length > 1, object.getWeight(), object.getAnimSpeed(), object.getSeason(), object.getAttributes()));
            // An object with an empty textures array reaches here and throws
            // ArrayIndexOutOfBoundsException after its sprite was added.
            Logger.info("added "+object.getTextures()[0] + ":" + object.getWeight());

        }
        return false;
    }

}
