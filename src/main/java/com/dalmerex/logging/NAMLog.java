package com.dalmerex.logging;

import android.util.Log;

/**
 * The app's logging calls, over android.util.Log.
 */
public class NAMLog
{
	public static void d(String tag, String message)
	{
		Log.d(tag, message);
	}

	public static void w(String tag, String message)
	{
		Log.w(tag, message);
	}

	public static void e(String tag, String message)
	{
		Log.e(tag, message);
	}

	public static void e(String tag, String message, Throwable throwable)
	{
		Log.e(tag, message, throwable);
	}

	/**
	 * The flag is the callers' choice of whether to report the error beyond the log; nothing
	 * reports here, so the error is logged either way.
	 */
	public static void e(String tag, String message, Throwable throwable, boolean report)
	{
		Log.e(tag, message, throwable);
	}
}
