/*
 * Tags analytics events and screen views with Localytics, then calls uploadData, which uploads
 * when forced or when more than an hour has passed since the last upload. The last-upload time is
 * static, so all callers share one throttle. Errors are logged, not thrown to the caller.
 */
package com.dalmerex.utils;

import com.localytics.android.Localytics;
import com.dalmerex.logging.NAMLog;

import java.util.Calendar;
import java.util.HashMap;

public class AnalyticsUtils
{
	private static final String						TAG						= AnalyticsUtils.class.getName();

	private static boolean							isInitialized			= false;

	/**
	 * Starts at zero, so the first uploadData call uploads.
	 */
	private static long								timeInMillisOfLastUpload				= 0;
	
	private static long								millisToWaitBeforeUploadingAgain			= DateUtils.MILLIS_PER_HOUR;

	public static void reportEvent(String eventName, HashMap<String, String> hashmapOfAttributes, boolean forceUploadNow)
	{
		try
		{
			if (hashmapOfAttributes == null || hashmapOfAttributes.size() == 0)
			{
				Localytics.tagEvent(eventName);
				NAMLog.d(TAG, eventName);
			}
			else
			{
				Localytics.tagEvent(eventName, hashmapOfAttributes);
				NAMLog.d(TAG, eventName + ":" + hashmapOfAttributes.toString());
			}

			uploadData(forceUploadNow);
		}
		catch (Exception ex)
		{
			NAMLog.e(TAG, "Error Reporting Analytics Event:" + eventName, ex);
		}
	}
	
	public static void reportScreen(String screenName, boolean forceUploadNow)
	{
		try
		{
			Localytics.tagScreen(screenName);

			NAMLog.d(TAG, "Show Screen:" + screenName);

			uploadData(forceUploadNow);	
		}
		catch (Exception ex)
		{
			NAMLog.e(TAG, "Error Reporting Analytics Screen:" + screenName, ex);
		}
	}

	public static void uploadData(boolean forceUploadNow)
	{
		try
		{
			long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
			// Strict greater-than: with the last upload at T, a call at T + 3,600,000 waits and
			// one at T + 3,600,001 uploads.
			boolean readyToUploadData = ((currentTimeInMillis - timeInMillisOfLastUpload) > millisToWaitBeforeUploadingAgain);

			if (forceUploadNow || readyToUploadData)
			{
				NAMLog.d(TAG, "Uploading Analytics Data" + ((forceUploadNow)? " FORCED" : ""));
				Localytics.upload();
				// Set only after upload() returns; if it throws, the time stays old and the next
				// call tries again.
				timeInMillisOfLastUpload = Calendar.getInstance().getTimeInMillis();
			};
		}
		catch (Exception ex)
		{
			NAMLog.e(TAG, "Error Uploading Analytics Data - forcedUpload:" + String.valueOf(forceUploadNow) , ex);
		}
	}
}
