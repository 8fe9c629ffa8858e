package sky;

/**
 * Specifies the various visual settings available for the sky.
 */
public enum TimeOfDay
{
	/**
	 * NONE means no time of day is set yet; updateSky never applies it.
	 */
	NONE, MORNING, DAYTIME, EVENING, NIGHT;
}
