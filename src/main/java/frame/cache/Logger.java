/*
 * Static wrappers over android.util.Log: log and info write at info level, debug and logDebug at
 * debug level, and error at error level.
 */
package frame.cache;

import android.util.Log;

/**
 * 日志工具：按级别写到 android.util.Log
 */
public class Logger {

	public static void log(String message) {
		log("", message);
	}

	public static void log(String tag, String message) {
		// String.valueOf makes a null message log as the text "null".
		Log.i(tag, String.valueOf(message));
	}

	public static void debug(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void logDebug(String tag, String message) {
		debug(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
