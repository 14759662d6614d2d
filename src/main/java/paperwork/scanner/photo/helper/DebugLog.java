package paperwork.scanner.photo.helper;

import android.util.Log;

/**
 * 
 *         Helper class for writing debug logs to logcat when debugEnabled is set
 * 
 */
public class DebugLog {

	/**
	 * While false nothing reaches logcat, though callers still build their message strings.
	 */
	public static boolean debugEnabled =  false;

	public static void logError(String tag, String message) {
		if (debugEnabled) {
			Log.e(tag, message);
		}
	}

	public static void logError(String tag, String message, Throwable error) {
		if (debugEnabled) {
			Log.e(tag, message, error);
		}
	}
	public static void logInfo(String tag, String message)
	{
		if(debugEnabled)
			Log.i(tag, message);
	}
}
