package com.bravanor.andengine.util;

public class ColorUtil {

	/**
	 * A new colour whose components are those of rgb times f.
	 */
	public static float[] multi(float[] rgb, float f) {
		float[] r = new float[rgb.length];
		for (int i = 0; i < rgb.length; i++) {
			r[i] = rgb[i] * f;
		}
		return r;
	}
}
