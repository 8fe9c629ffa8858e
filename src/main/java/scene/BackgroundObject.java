/*
 * Immutable description of a placeable object: one texture name per frame, a weight, an animation
 * speed, a season name and attribute strings; WorldLoader fills both object lists of a World with
 * it.
 */
package scene;

public final class BackgroundObject {
    private final int animSpeed;
    private final String[] attributes;
    private final String season;
    private final String[] textures;
    private final float weight;

    public final int getAnimSpeed() {
        return this.animSpeed;
    }

    public final String[] getAttributes() {
        return this.attributes;
    }

    public final String getSeason() {
        return this.season;
    }

    public final String[] getTextures() {
        return this.textures;
    }

    public final float getWeight() {
        return this.weight;
    }

    /**
     * The arrays are kept and returned as the same instances, so a caller that edits them changes
     * this object.
     */
    public BackgroundObject(final String[] textures, final float weight, final int animSpeed, final String season, final String[] attributes) {
        super();
        this.textures = textures;
        this.weight = weight;
        this.animSpeed = animSpeed;
        this.season = season;
        this.attributes = attributes;
    }

}
