package sky;

/**
 * Told by the Sky about every time-of-day change.
 */
public interface TimeOfDayListener
{
	void onTimeOfDayChanged(TimeOfDay tod);

	/**
	 * @return true to hold the change back; the Sky then keeps its current time of day
	 */
	boolean isBusy();
}
