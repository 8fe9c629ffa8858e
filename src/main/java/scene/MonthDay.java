/*
 * Mutable month and day pair; SeasonManager compares months as 1-based.
 */
package scene;

class MonthDay {
    public int month;
    public int day;

    public MonthDay(int month, int day) {
        this.month = month;
        this.day = day;
    }
}
