package com.landelix.core.util;

public class TextUtils {

	/**
	 * True for a string that holds text; false for null, empty or blank.
	 */
	public static boolean stringSet(String value) {
		return value != null && !value.trim().isEmpty();
	}
}
