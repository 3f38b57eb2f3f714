/*
 * A single shared logger whose log writes at debug level through android.util.Log and returns that
 * call's result.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.log;

import android.util.Log;

/**
 * photoview 的日志出口
 */
public final class LogManager {

	private static final LogManager logger = new LogManager();

	public static LogManager getLogger() {
		return logger;
	}

	public int log(String tag, String msg) {
		return Log.d(tag, msg);
	}
}
