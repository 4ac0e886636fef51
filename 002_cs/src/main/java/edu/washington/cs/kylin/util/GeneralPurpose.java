package edu.washington.cs.kylin.util;

public class GeneralPurpose {
	/**
	 * True for a non-empty string of digits only.
	 */
	public static boolean isPureNumber(String str) {
		return str.matches("[0-9]+");
	}
}
