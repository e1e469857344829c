package com.bravanor.andengine.util;

public class MathUtil {

	/**
	 * One term of a saved game's checksum: a hash of the name and the value's text, so a changed
	 * value or a value moved to another name changes the sum.
	 */
	public static long genLineChk(String name, String value) {
		return (name + "=" + value).hashCode() & 0xffffffffL;
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1, dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public static float toDeg(float rad) {
		return (float) Math.toDegrees(rad);
	}

	public static float fsin(float rad) {
		return (float) Math.sin(rad);
	}

	public static float fcos(float rad) {
		return (float) Math.cos(rad);
	}
}
