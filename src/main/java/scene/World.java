/*
 * Mutable container for one world: texture name lists for ground, subground and clouds, background
 * and foreground object lists, time-of-day colors, spacing and a hidden flag. The constructor
 * starts every list empty with default colors, and WorldLoader fills them through the getters,
 * which return the live lists.
 */
package scene;

import java.util.ArrayList;
import java.util.List;

public final class World {
    private int backgroundSpacing;
    /**
     * Raw lists; WorldLoader adds BackgroundObject elements to the two object lists and String
     * elements to the texture lists.
     */
    private List backgroundObjects;
    private List cloudTextures;
    private List foregroundObjects;
    private List groundTextures;
    private boolean hidden;
    private final String name;
    private List subgroundTextures;
    /**
     * Texture name string read from the world's "textures" entry, stored as given.
     */
    private final String textures;
    private TimeOfDaySettings timeOfDay;

    public final List getBackgroundObjects() {
        return this.backgroundObjects;
    }

    public final int getBackgroundSpacing() {
        return this.backgroundSpacing;
    }

    public final List getCloudTextures() {
        return this.cloudTextures;
    }

    public final List getForegroundObjects() {
        return this.foregroundObjects;
    }

    public final List getGroundTextures() {
        return this.groundTextures;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final String getName() {
        return this.name;
    }

    public final List getSubgroundTextures() {
        return this.subgroundTextures;
    }

    public final String getTextures() {
        return this.textures;
    }

    public final TimeOfDaySettings getTimeOfDay() {
        return this.timeOfDay;
    }

    /**
     * Stored without checks; the default of 1 matches WorldLoader's value when background_spacing
     * is absent.
     */
    public final void setBackgroundSpacing(int i) {
        this.backgroundSpacing = i;
    }

    public World(final String name, final String textures) {
        super();
        this.name = name;
        this.textures = textures;
        this.groundTextures = new ArrayList();
        this.subgroundTextures = new ArrayList();
        this.cloudTextures = new ArrayList();
        this.timeOfDay = new TimeOfDaySettings();
        this.backgroundObjects = new ArrayList();
        this.foregroundObjects = new ArrayList();
        this.backgroundSpacing = 1;
    }
}
