/*
 * Checks for network connectivity through ConnectivityManager.
 */
package com.dalmerex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalmerex.logging.NAMLog;

public class NetworkUtils
{
	private static final String TAG = NetworkUtils.class.getName();
	
	public static ConnectivityManager getConnectivityManager(Context context)
	{
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
	}
	
	public static boolean hasConnection(Context context)
	{
		// Starts false, so a null manager or an exception also gives false.
		boolean returnValue = false;
		
		try
		{
			ConnectivityManager connectionManagerListener = NetworkUtils.getConnectivityManager(context);
				
			if (connectionManagerListener != null)
			{
				NetworkInfo networkInfo = connectionManagerListener.getActiveNetworkInfo();
				
				// No active network gives a null NetworkInfo; a network still connecting counts as
				// connected, so true does not mean traffic can flow yet.
				if (networkInfo != null && networkInfo.isConnectedOrConnecting())
				{
					returnValue = true;
				}
				else
				{
					returnValue = false;
				}
			}
		}
		catch (Exception ex)
		{
			NAMLog.e(TAG, "Error checking connectivity", ex);
		}
		
		return (returnValue);
	}
}
