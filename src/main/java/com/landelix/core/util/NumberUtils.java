package com.landelix.core.util;

public class NumberUtils {

	/**
	 * The value, or dflt where the value is null.
	 */
	public static int noNull(Integer value, int dflt) {
		return value == null ? dflt : value;
	}
}
