/*
 * Returns the default display's width and height in pixels for an Activity, choosing by OS level:
 * below API 13 it uses the deprecated Display.getWidth and getHeight, and from API 13 it reads
 * Display.getRectSize into a Rect.
 */
package com.dalmerex.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

public class DisplayUtils
{
	// Legacy-friendly (HC and before) call
	public static int getScreenWidth(Activity activity)
	{
		return ((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) ? getScreenWidthLegacy(activity) : getScreenWidthApi13(activity));
	}
	
	public static int getScreenHeight(Activity activity)
	{
		return ((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) ? getScreenHeightLegacy(activity) : getScreenHeightApi13(activity));
	}
	
	@SuppressWarnings("deprecation")
	private static int getScreenHeightLegacy(Activity activity)
	{
		return (activity.getWindowManager().getDefaultDisplay().getHeight());
	}
	
	@SuppressWarnings("deprecation")
	private static int getScreenWidthLegacy(Activity activity)
	{
		return (activity.getWindowManager().getDefaultDisplay().getWidth());
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private static int getScreenHeightApi13(Activity activity)
	{
		// getRectSize fills the passed Rect; the private Api13 methods are reached only through
		// the version checks in getScreenWidth and getScreenHeight, which is what the TargetApi
		// annotations rely on.
		Rect screenRect = new Rect();
		activity.getWindowManager().getDefaultDisplay().getRectSize(screenRect);
		return (screenRect.height());
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private static int getScreenWidthApi13(Activity activity)
	{
		Rect screenRect = new Rect();
		activity.getWindowManager().getDefaultDisplay().getRectSize(screenRect);
		return (screenRect.width());
	}
}
