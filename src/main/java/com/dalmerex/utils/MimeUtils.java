/*
 * Holds MIME type and mailto constants and forwards lookups between file extensions and MIME types
 * to Android's MimeTypeMap.
 */
package com.dalmerex.utils;

import android.webkit.MimeTypeMap;

public class MimeUtils
{
	public static final String	MIME_TYPE_IMAGE				= "image/*";
	public static final String	MIME_TYPE_TEXT_HTML			= "text/html";
	public static final String	MIME_TYPE_TEXT_PLAIN		= "text/plain";
	public static final String	MIME_TYPE_MESSAGE			= "message/rfc822";
	
	public static final String	EMAIL_DATA_URI_PREFIX		= "mailto";
	
	/**
	 * MimeTypeMap.getSingleton() returns the one shared map, fetched once when the class loads.
	 */
	private static MimeTypeMap	mimeTypeMap					= MimeTypeMap.getSingleton();

	public static String getMimeTypeFromExtension(String extension)
	{
		return (mimeTypeMap.getMimeTypeFromExtension(extension));
	}

	public static String getExtensionFromMimeType(String mimeType)
	{
		return (mimeTypeMap.getExtensionFromMimeType(mimeType));
	}

	public static boolean getExtensionHasMimeType(String extension)
	{
		return (mimeTypeMap.hasExtension(extension));
	}

	public static String getMimeTypeFromUrl(String url)
	{
		// Takes the extension from the URL, then looks it up; an unknown extension gives null.
		return (getMimeTypeFromExtension(getFileExtensionFromUrl(url)));
	}

	public static String getFileExtensionFromUrl(String url)
	{
		return (MimeTypeMap.getFileExtensionFromUrl(url));
	}
}
