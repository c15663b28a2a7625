/*
 * Answers questions about the device and the running app: OS level, identifiers, screen size and
 * density class, resolution, camera and GPS features and the app's own version. getDeviceType
 * builds on getScreenSize, and getScreenDensity and getScreenResolution both go through
 * getWindowManager to the default display. getDeviceInfo gathers most of these into one text block
 * for development use. Each method reads from the system on every call; nothing is cached.
 */
package com.dalmerex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.dalmerex.R;
import com.dalmerex.logging.NAMLog;

/**
 * Suppresses warnings for deprecated platform calls such as Display.getWidth and getHeight and the
 * Camera class.
 */
@SuppressWarnings("deprecation")
public class DeviceUtils
{
	private static final String	TAG	= DeviceUtils.class.getName();

	public static boolean isLegacy()
	{
		// True below API 14, Ice Cream Sandwich.
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH);
	}

	public static boolean isJBOrHigher()
	{
		// True from API 16, Jelly Bean, upward.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
	}

	public static String getDeviceModel()
	{
		return (Build.MANUFACTURER + "-" + Build.MODEL);
	}

	public static String getDeviceId(Context context)
	{
		// ANDROID_ID can be null; then Build.SERIAL is returned instead.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (id == null)
			id = Build.SERIAL;

		return (id);
	}

	public static int getAndroidVersionInt()
	{
		return (Build.VERSION.SDK_INT);
	}

	public static String getAndroidVersionString()
	{
		return (Build.VERSION.RELEASE);
	}

	public static DeviceType getDeviceType(Context context)
	{
		DeviceType deviceType;

		// Small and Normal map to Phone, Large and XLarge to Tablet. The default branch is needed
		// so deviceType is definitely assigned for the compiler.
		switch (getScreenSize(context))
		{
			case Small:
				deviceType = DeviceType.Phone;
				break;

			case Normal:
				deviceType = DeviceType.Phone;
				break;

			case Large:
				deviceType = DeviceType.Tablet;
				break;

			case XLarge:
				deviceType = DeviceType.Tablet;
				break;

			default:
				deviceType = DeviceType.Phone;
				break;
		}

		return (deviceType);
	}

	public static ScreenSize getScreenSize(Context context)
	{
		ScreenSize screenSize;

		// The mask keeps only the size bits of screenLayout, dropping the other flags packed into
		// it. Undefined and unrecognized sizes both count as Normal, so this method never returns
		// null.
		int screenLayoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		switch (screenLayoutSize)
		{
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				screenSize = ScreenSize.Normal;
				break;

			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				screenSize = ScreenSize.Small;
				break;

			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				screenSize = ScreenSize.Normal;
				break;

			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				screenSize = ScreenSize.Large;
				break;

			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				screenSize = ScreenSize.XLarge;
				break;

			default:
				screenSize = ScreenSize.Normal;
				break;
		}

		return (screenSize);
	}

	public static DisplayMetrics getDisplayMetrics(Context context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager(context).getDefaultDisplay().getMetrics(metrics);
		return (metrics);
	}

	public static WindowManager getWindowManager(Context context)
	{
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
	}

	public static Display getDisplay(Context context)
	{
		return (getWindowManager(context).getDefaultDisplay());
	}

	public static Point getScreenResolution(Context context)
	{
		// Reads the display twice, once per axis, through the deprecated pixel getters.
		return (new Point(getDisplay(context).getWidth(), getDisplay(context).getHeight()));
	}

	public static ScreenDensity getScreenDensity(Context context)
	{
		ScreenDensity screenDensity;

		// Matches densityDpi exactly against the named buckets; any other value, for example one
		// between two buckets, becomes Default.
		switch (getDisplayMetrics(context).densityDpi)
		{
			case DisplayMetrics.DENSITY_LOW:
				screenDensity = ScreenDensity.Low;
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				screenDensity = ScreenDensity.Medium;
				break;

			case DisplayMetrics.DENSITY_HIGH:
				screenDensity = ScreenDensity.High;
				break;

			case DisplayMetrics.DENSITY_XHIGH:
				screenDensity = ScreenDensity.XHigh;
				break;

			case DisplayMetrics.DENSITY_XXHIGH:
				screenDensity = ScreenDensity.XXHigh;
				break;

			case DisplayMetrics.DENSITY_TV:
				screenDensity = ScreenDensity.TV;
				break;

			default:
				screenDensity = ScreenDensity.Default;
				break;
		}

		return (screenDensity);
	}
	
	public static String getAppVersionString(Context context)
	{
		String version;

		try 
		{
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			// On NameNotFoundException callers get a fixed error text in place of a version name
			// instead of an exception.
			version = pinfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			NAMLog.e("DeviceUtils", "Error getting app version", e);
			version = "Error getting Application Version";
		}

		return (version);
	}
	
	public static int getAppVersion(Context context)
	{
		// Stays 0 if the package lookup fails, so 0 means the version code could not be read.
		int versionCode = 0;
		
		try 
		{
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			NAMLog.e("DeviceUtils", "Error getting app version", e);
		}
		
		return (versionCode);
	}

	public static final String getDeviceInfo(Context context)
	{
		StringBuilder infoString = new StringBuilder();

		DeviceType deviceType = getDeviceType(context);
		ScreenSize screenSize = getScreenSize(context);
		ScreenDensity screenDensity = getScreenDensity(context);
		Point screenResolution = getScreenResolution(context);

		infoString.append("Id=" + getDeviceId(context) + "\n");
		infoString.append("Model=" + getDeviceModel() + "\n");
		infoString.append("OS=" + getAndroidVersionString() + ": API " + String.valueOf(getAndroidVersionInt()) + "\n");
		infoString.append("Device Type=" + deviceType.name() + "\n");
		infoString.append("Resource Qualifier=" + context.getString(R.string.resource_qualifier) + "\n");
		infoString.append("Screen Size=" + screenSize.name() + "\n");
		infoString.append("Screen Density=" + screenDensity.name() + "\n");
		// Written as height then width: y comes from getHeight and x from getWidth.
		infoString.append("Screen Resolution=" + String.valueOf(screenResolution.y) + "x" + String.valueOf(screenResolution.x) + "\n");
		infoString.append("Has GPS=" + getDeviceHasGPS(context) + "\n");
		infoString.append("Has Multiple Cameras=" + getDeviceHasMultipleCameras(context) + "\n");
		infoString.append("Screen Density=" + screenDensity.name() + "\n");

		return ("Device Info (For Development Only)\n" + "-------------------------------\n" + infoString.toString() + "-------------------------------\n");
	}

	/**
	 * hasPermanentMenuKey exists from API 14; the annotation only silences lint, so this needs a
	 * device where isLegacy() is false.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static boolean getDeviceHasMenuButton(Context context)
	{
		ViewConfiguration config = ViewConfiguration.get(context);

		return (config.hasPermanentMenuKey());
	}

	public static boolean getDeviceHasMultipleCameras(Context context)
	{
		// True only with two or more cameras, counted through the Camera API.
		return (Camera.getNumberOfCameras() > 1);
	}

	public static boolean getDeviceHasRearCamera(Context context)
	{
		// FEATURE_CAMERA reports a camera facing away from the screen.
		return (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA));
	}

	public static boolean getDeviceHasFrontCamera(Context context)
	{
		return (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT));
	}

	public static boolean getDeviceHasGPS(Context context)
	{
		return (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS));
	}

	public enum DeviceType
	{
		Phone, Tablet
	};

	public enum ScreenSize
	{
		Small, Normal, Large, XLarge
	};

	public enum ScreenDensity
	{
		/**
		 * Default stands for any densityDpi that getScreenDensity does not match.
		 */
		Default, Low, Medium, High, XHigh, XXHigh, TV
	};
}
