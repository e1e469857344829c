/*
 * Defines eleven three-letter string keys for gameplay statistics: games started and completed,
 * playtime, several running totals and the highest level reached.
 */
package com.bravanor.spira2.game.constants;

public class Stat {

	public static final String GAMES_STARTED = "GST";
	public static final String GAMES_COMPLETE = "GCP";
	public static final String TOTAL_PLAYTIME = "TTI";
	public static final String TOTAL_ENEMIES = "TEN";
	public static final String TOTAL_BOUNTY = "TBN";
	public static final String TOTAL_POWERS = "TPW";
	public static final String TOTAL_REAPS = "TRP";
	public static final String TOTAL_BOMBS = "TBM";
	public static final String TOTAL_INTEREST = "TIN";
	public static final String TOTAL_CRITS = "TCR";
	public static final String HIGHEST_LEVEL = "HLV";

}
