/*
 * Immutable named rectangle given as x, y, width and height; WorldLoader creates one for each
 * four-number entry of a texture set.
 */
package scene;

public final class AtlasRegion {
    private final int height;
    private final String name;
    private final int width;
    private final int x;
    private final int y;

    public final int getHeight() {
        return this.height;
    }

    public final String getName() {
        return this.name;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    /**
     * Nothing is checked, so zero or negative sizes are stored as given.
     */
    public AtlasRegion(final String name, final int x, final int y, final int width, final int height) {
        super();
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

}
