/*
 * Scheduling priorities, each holding a level from 3 (NORMAL) down to 0 (FASTEST).
 */
package app.schedule;

public enum Priority
{
    NORMAL(3),
    UI(2),
    GAME(1),
    FASTEST(0);

    private final int level;

    Priority(int level)
    {
        this.level = level;
    }
}
