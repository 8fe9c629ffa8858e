/*
 * Four time-of-day color sets that start from built-in defaults, which WorldLoader may overwrite
 * per world.
 */
package scene;

import graphics.Color4;

public final class TimeOfDaySettings {
    private TimeOfDayColors daytime;
    private TimeOfDayColors evening;
    private TimeOfDayColors morning;
    private TimeOfDayColors night;

    public final TimeOfDayColors getDaytime() {
        return this.daytime;
    }

    public final TimeOfDayColors getEvening() {
        return this.evening;
    }

    public final TimeOfDayColors getMorning() {
        return this.morning;
    }

    public final TimeOfDayColors getNight() {
        return this.night;
    }

    /**
     * Arguments are sky, horizon and ambient, each three components within 0 to 1, the same range
     * parseSkyColor enforces for overrides. Each World builds its own instance, so changing one
     * world's colors leaves the others alone.
     */
    public TimeOfDaySettings() {
        super();
        this.morning = new TimeOfDayColors(new Color4(0.75F, 0.75F, 1.0F), new Color4(0.93F, 0.87F, 0.33F), new Color4(0.93F, 0.87F, 0.6F));
        this.daytime = new TimeOfDayColors(new Color4(0.75F, 0.8F, 0.93F), new Color4(0.9F, 0.95F, 1.0F), new Color4(1.0F, 1.0F, 1.0F));
        this.evening = new TimeOfDayColors(new Color4(0.4F, 0.47F, 0.75F), new Color4(0.9F, 0.57F, 0.1F), new Color4(0.9F, 0.67F, 0.15F));
        this.night = new TimeOfDayColors(new Color4(0.0F, 0.07F, 0.2F), new Color4(0.0F, 0.0F, 0.07F), new Color4(0.33F, 0.337F, 0.4F));
    }
}
