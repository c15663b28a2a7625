/*
 * Reports whether the app has left the foreground by asking ActivityManager for the running task
 * and checking its top activity against the activities this package declares.
 */
package com.dalmerex.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalmerex.logging.NAMLog;

import java.util.List;

public class AndroidUtils
{
	private static String TAG = AndroidUtils.class.getName();
	
	/* Returns true when the top activity of the running task does not
	 * belong to this application.
	 * */
	public static boolean isApplicationBroughtToBackground(Activity currActivity) 
	{
		final ActivityManager activityManager = (ActivityManager) currActivity
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> tasks;
		try 
		{
			// Asks for at most one task, the most recent; without the GET_TASKS permission this
			// throws and the method answers false.
			tasks = activityManager.getRunningTasks(1);
		} 
		catch (SecurityException e) 
		{
			NAMLog.e(TAG, "Missing required permission: \"android.permission.GET_TASKS\".", e);
			return false;
		}

		if (tasks != null && !tasks.isEmpty()) 
		{
			final ActivityManager.RunningTaskInfo task = tasks.get(0);
			final ComponentName topActivity = task.topActivity;

			try 
			{
				final PackageManager pm = currActivity.getPackageManager();
				final PackageInfo pi = pm.getPackageInfo(currActivity.getPackageName(), PackageManager.GET_ACTIVITIES);

				// Matching is by class name against the activities returned for GET_ACTIVITIES; a
				// null or empty task list skips this loop and also yields true.
				for (ActivityInfo activityInfo : pi.activities) 
				{
					if (topActivity.getClassName().equals(activityInfo.name)) 
					{
						return false;
					}
				}
			} 
			catch (PackageManager.NameNotFoundException e) 
			{
				NAMLog.e(TAG, "Package name not found: " + currActivity.getPackageName());
				return false;
			}
		}

		return true;
	}
}
