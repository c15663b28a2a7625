/*
 * Wraps a single shared Gson instance for turning objects into JSON and back, with helpers for
 * lists of strings. A null input gives null in both directions instead of reaching Gson.
 */
package com.dalmerex.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalmerex.logging.NAMLog;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils
{
	private static Gson	gson	= new Gson();

	public static String serializeObject(Object objectToSerialize, Type type)
	{
		if (objectToSerialize == null)
			return (null);

		return (gson.toJson(objectToSerialize, type));
	}

	public static Object deserializeObject(String objectJson, Type type)
	{
		if (objectJson == null)
			return (null);

		return (gson.fromJson(objectJson, type));
	}
	
	public static List<String> deserializeStringList(String json)
	{
		NAMLog.d("List Json", json);
		// Logs the raw JSON first; the cast is unchecked.
		List<String> myList = (List<String>) JsonUtils.deserializeObject(json, getStringListTypeToken());
		return (myList);
	}
	
	public static String serializeStringList(List<String> listToSerialize)
	{
		String json = JsonUtils.serializeObject(listToSerialize, getStringListTypeToken());
		return (json);
	}
	
	public static Type getStringListTypeToken()
	{
		// The anonymous TypeToken subclass keeps List<String> past erasure, so Gson knows the
		// element type.
		return (new TypeToken<List<String>>() {}.getType());
	}
}
