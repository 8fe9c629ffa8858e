/*
 * Sky, horizon and ambient colors for one time of day; WorldLoader overwrites the returned Color4
 * objects in place through set instead of replacing them.
 */
package scene;

import graphics.Color4;

public final class TimeOfDayColors {
    private Color4 ambient;
    private Color4 horizon;
    private Color4 sky;

    public final Color4 getAmbient() {
        return this.ambient;
    }

    public final Color4 getHorizon() {
        return this.horizon;
    }

    public final Color4 getSky() {
        return this.sky;
    }

    public TimeOfDayColors(final Color4 sky, final Color4 horizon, final Color4 ambient) {
        super();
        this.sky = sky;
        this.horizon = horizon;
        this.ambient = ambient;
    }

}
