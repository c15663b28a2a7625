package com.dalmerex.utils;

public class TextUtils
{
	public static boolean isEmpty(String text)
	{
		return (text == null || text.length() == 0);
	}
}
