package com.bravanor.andengine.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FormatUtil {

	private static final String[] ROMAN = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };
	private static final int[] ROMAN_V = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };

	/**
	 * Below 1000 the number itself, else thousands (k), millions (m) or billions (b) with at most
	 * one decimal, cut not rounded: 1500 -> "1.5k", 2000000 -> "2m", 999999 -> "999.9k".
	 */
	public static String shortForm(long v) {
		long unit;
		String suffix;
		if (v >= 1000000000L) {
			unit = 1000000000L;
			suffix = "b";
		} else if (v >= 1000000L) {
			unit = 1000000L;
			suffix = "m";
		} else if (v >= 1000L) {
			unit = 1000L;
			suffix = "k";
		} else {
			return "" + v;
		}
		long tenths = v / (unit / 10);
		return tenths / 10 + (tenths % 10 != 0 ? "." + tenths % 10 : "") + suffix;
	}

	/**
	 * A fraction as a whole percentage: 0.04 -> "4".
	 */
	public static String asPercent(float f) {
		return "" + Math.round(f * 100);
	}

	/**
	 * At most dp decimals, rounded, no trailing zeros: (0.6667, 2) -> "0.67", (0.5, 2) -> "0.5".
	 */
	public static String asLimitedDp(float f, int dp) {
		return new BigDecimal(Float.toString(f)).setScale(dp, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/**
	 * 1 -> "I", 4 -> "IV", 14 -> "XIV"; 0 gives "".
	 */
	public static String asRoman(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ROMAN.length; i++) {
			for (; n >= ROMAN_V[i]; n -= ROMAN_V[i]) {
				sb.append(ROMAN[i]);
			}
		}
		return sb.toString();
	}
}
