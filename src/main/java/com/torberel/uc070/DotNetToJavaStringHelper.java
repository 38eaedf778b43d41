package com.torberel.uc070;

public final class DotNetToJavaStringHelper {
	/**
	 * Like .NET's String.IsNullOrEmpty: true for null or "".
	 */
	public static boolean isNullOrEmpty(String string) {
		return string == null || string.length() == 0;
	}
}
