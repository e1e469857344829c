/*
 * Holds app-wide constants: a purchase id, the package name, the frame rate, a background colour
 * and five POW_LVL integer values.
 */
package com.bravanor.spira2.game.constants;

public class Consts {

	public static final String BUY_PRO_ID = "spira2_pro";
	public static final String APP_PACKAGE = "com.bravanor.spira2";

	public static final int FPS = 30;
	/**
	 * Red, green and blue components, each in the 0 to 1 range.
	 */
	public static final float[] BG_COLOR = new float[] { 0.15f, 0.25f, 0.4f };

	public static final int POW_LVL_RNG = 40;
	public static final int POW_LVL_DMG = 150;
	public static final int POW_LVL_BOM = 360;
	public static final int POW_LVL_MNY = 90;
	public static final int POW_LVL_FRZ = 240;

}
