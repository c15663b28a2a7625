/*
 * Validates email, US postal code and one-time password strings; null input is always false.
 */
package com.dalmerex.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

public class ValidationUtils
{
	/**
	 * Five digits, optionally a hyphen and four more: 12345 and 12345-6789 pass, 123456 fails.
	 */
	public static final String	POSTALCODE_US_PATTERN					= "^\\d{5}(-\\d{4})?$";

	/**
	 * Exactly six word characters: letters, digits or underscore. ONE_TIME_PASSWORD_LENGTH holds
	 * the same count, but the pattern does not read it.
	 */
	public static final String	ONE_TIME_PASSWORD_PATTERN				= "^\\w{6}$";
	public static final int		ONE_TIME_PASSWORD_LENGTH				= 6;

	public static boolean isValidEmail(CharSequence emailToValidate)
	{
		if (emailToValidate == null)
		{
			return false;
		}
		else
		{
			return Patterns.EMAIL_ADDRESS.matcher(emailToValidate).matches();
		}
	}

	public static boolean isValidPostalCode(CharSequence postalCodeToValidate)
	{
		if (postalCodeToValidate == null)
		{
			return false;
		}
		else
		{
			return Pattern.matches(POSTALCODE_US_PATTERN, postalCodeToValidate);
		}
	}

	public static boolean isValidOneTimePassword(CharSequence passwordToValidate)
	{
		if (passwordToValidate == null)
		{
			return false;
		}
		else
		{
			return Pattern.matches(ONE_TIME_PASSWORD_PATTERN, passwordToValidate);
		}
	}
}
