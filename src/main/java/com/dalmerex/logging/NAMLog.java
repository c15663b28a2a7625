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
	 * With printStackTrace false only the throwable's own message is logged, not its stack.
	 */
	public static void e(String tag, String message, Throwable throwable, boolean printStackTrace)
	{
		if (printStackTrace)
			Log.e(tag, message, throwable);
		else
			Log.e(tag, message + ": " + throwable);
	}
}
