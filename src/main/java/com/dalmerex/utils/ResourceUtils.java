/*
 * Builds android.resource URIs for raw resources and loads the US state array.
 */
package com.dalmerex.utils;

import android.content.Context;
import android.net.Uri;

import com.dalmerex.R;

public class ResourceUtils
{
	public static final String	RESOURCE_URI_PREFIX	= "android.resource://";	//$NON-NLS-1$
	public static final String	RESOURCE_RAW_STRING	= "/raw/";

	public static Uri getUriForRawResource(Context context, String resourceWithoutPrefix)
	{
		return Uri.parse(RESOURCE_URI_PREFIX + context.getPackageName() + RESOURCE_RAW_STRING + resourceWithoutPrefix);
	}
	
	public static String[] getStateArray(Context context)
	{
		return (context.getResources().getStringArray(R.array.us_states));
	}
}
