/* Stand-in for the 2D scene-graph engine that no registry serves. */
package math;

public final class MathUtils {

	private MathUtils() {
	}

	/** Limits value to min..max. Example: clamp(64, 255, 300) is 255. */
	public static long clamp(long min, long max, long value) {
		return Math.max(min, Math.min(max, value));
	}
}
