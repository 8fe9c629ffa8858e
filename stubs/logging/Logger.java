/* Stand-in for the 2D scene-graph engine that no registry serves. */
package logging;

import android.util.Log;

/**
 * Writes to the Android log under one tag; log() is the most verbose level.
 */
public final class Logger {

	public static final String TAG = "EightBitWallpaper";

	private Logger() {
	}

	public static void log(String message) {
		Log.v(TAG, message);
	}

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void logException(Throwable throwable) {
		Log.e(TAG, String.valueOf(throwable), throwable);
	}
}
