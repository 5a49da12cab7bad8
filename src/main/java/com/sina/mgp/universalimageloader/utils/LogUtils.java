package com.sina.mgp.universalimageloader.utils;

import android.util.Log;

import com.sina.mgp.universalimageloader.core.ImageLoader;

public final class LogUtils {

	private static final String MESSAGE_FORMAT = "%1$s\n%2$s";

	private LogUtils() {
	}

	/**
	 * 格式化输出
	 * 
	 * @param loglvl
	 *            Log level
	 * @param ex
	 *            Exception
	 * @param message
	 *            message
	 * @param args
	 *            Arguments for message
	 */
	private static void printLog(int loglvl, Throwable ex, String message,
			Object... args) {
		// Formats only when args are given, so a message containing a literal % is logged
		// unchanged when called without arguments.
		if (args.length > 0) {
			message = String.format(message, args);
		}
		String log;
		if (ex != null) {
			// error(Throwable) passes a null message, so the exception's own message is used
			// instead.
			if (message == null) {
				message = ex.getMessage();
			}
			// Message on the first line, then the full stack trace.
			log = String.format(MESSAGE_FORMAT, message, Log.getStackTraceString(ex));
		} else {
			log = message;
		}
		// All output goes under ImageLoader.TAG whatever the level.
		Log.println(loglvl, ImageLoader.TAG, log);

	}

	/**
	 * Log message with {@link Log#DEBUG}
	 * 
	 * @param message
	 *            message
	 * @param args
	 *            Arguments for message
	 */
	public static void debug(String message, Object... args) {
		printLog(Log.DEBUG, null, message, args);
	}

	/**
	 * Log exception with {@link Log#ERROR}
	 * 
	 * @param ex
	 *            exception
	 */
	public static void error(Throwable ex) {
		printLog(Log.ERROR, ex, null);
	}

	/**
	 * Log exception with {@link Log#ERROR}
	 * 
	 * @param ex
	 *            exception
	 * @param message
	 *            message
	 * @param args
	 *            Arguments for message
	 */
	public static void error(Throwable ex, String message, Object... args) {
		printLog(Log.ERROR, ex, message, args);
	}

	/**
	 * Log message with {@link Log#INFO}
	 * 
	 * @param message
	 *            message
	 * @param args
	 *            Arguments for message
	 */
	public static void info(String message, Object... args) {
		printLog(Log.INFO, null, message, args);
	}

	/**
	 * Log message with {@link Log#WARN}
	 * 
	 * @param message
	 *            message
	 * @param args
	 *            Arguments for message
	 */
	public static void warn(String message, Object... args) {
		printLog(Log.WARN, null, message, args);
	}

	/**
	 * Log message with {@link Log#ERROR}
	 * 
	 * @param message
	 *            message
	 * @param args
	 *            Arguments for message
	 */
	public static void error(String message, Object... args) {
		printLog(Log.ERROR, null, message, args);
	}
}
