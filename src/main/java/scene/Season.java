/*
 * Inclusive date range; an end earlier than the start makes SeasonManager treat it as wrapping
 * over the new year.
 */
package scene;

class Season {
    public MonthDay start;
    public MonthDay end;

    public Season(int startMonth, int startDay, int endMonth, int endDay) {
        this.start = new MonthDay(startMonth, startDay);
        this.end = new MonthDay(endMonth, endDay);
    }

}
