package com.bravanor.andengine.constants;

/**
 * Look and feel shared by the framework's controls. Sizes are designed for a 480-unit wide
 * screen and scaled by init; colours are RGB components from 0 to 1, which the game may replace.
 */
public class LAF {

	public enum ButtonStyle { Bezel, Flat }

	public static float PAD_X = 10f;
	public static float PAD_Y = 10f;
	public static float BUTTON_HEIGHT = 50f;
	public static float BUTTON_TEXT_OFF_X = 10f;
	public static float BUTTON_TEXT_OFF_Y = 14f;
	public static float FONT_GUI_STD_H = 22f;
	public static float FONT_GUI_MENU_H = 34f;
	public static float FONT_GUI_TITLE_H = 44f;

	public static float[] TEXT_COLOR = { 0.9f, 0.9f, 0.9f };
	public static float[] TEXT_HI_COLOR = { 1f, 1f, 1f };
	public static float[] TEXT_REL_COLOR = { 0.9f, 0.1f, 0.1f };
	public static float[] MENU_COLOR = { 1f, 1f, 1f };
	public static float[] TITLE_COLOR = { 0f, 0f, 0f };
	public static float[] COPY_COLOR = { 0.8f, 0.8f, 0.8f };
	public static float[] BAND_COLOR = { 0.8f, 0.8f, 0.8f };
	public static float[] BUTTON_COLOR = { 0.5f, 0.5f, 0.5f };
	public static float[] BUTTON_SEL_COLOR = { 0.95f, 0.95f, 0.95f };
	public static float[] CHECK_COLOR = { 0.2f, 0.6f, 0.2f };

	public static float BAND_ALPHA = 0.7f;
	public static float BAND_LOLIGHT_H = 33f;
	public static float BAND_HILIGHT_H = 4f;
	public static float BUTTON_ALPHA = 1f;
	public static float BUTTON_SEL_ALPHA = 1f;
	public static ButtonStyle BUTTON_STYLE = ButtonStyle.Bezel;

	private static float scale = 1f;

	/**
	 * Records the scale for a screen screenWidth units wide and resets the sizes to the design
	 * values scaled by it.
	 */
	public static void init(float screenWidth) {
		scale = screenWidth / 480f;
		PAD_X = mFloat(10f);
		PAD_Y = mFloat(10f);
		BUTTON_HEIGHT = mFloat(50f);
		BUTTON_TEXT_OFF_X = mFloat(10f);
		BUTTON_TEXT_OFF_Y = mFloat(14f);
		FONT_GUI_STD_H = mFloat(22f);
		FONT_GUI_MENU_H = mFloat(34f);
		FONT_GUI_TITLE_H = mFloat(44f);
		BAND_LOLIGHT_H = mFloat(33f);
		BAND_HILIGHT_H = mFloat(4f);
	}

	/**
	 * A design size in screen units: v * width / 480.
	 */
	public static float mFloat(float v) {
		return v * scale;
	}

	public static int mInt(float v) {
		return Math.round(mFloat(v));
	}
}
