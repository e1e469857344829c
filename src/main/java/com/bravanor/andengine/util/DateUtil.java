package com.bravanor.andengine.util;

import java.util.Locale;

public class DateUtil {

	/**
	 * Ticks counted at fps per second as "h:mm:ss", e.g. 3723 * 30 ticks at 30 -> "1:02:03".
	 */
	public static String tickToElapsedTime(long ticks, int fps) {
		long s = ticks / fps;
		return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
