/*
 * Defines three-letter string keys and wraps ten of them in Stats.Achievement objects built on the
 * Stats singleton; ACH_MIG has a key but no achievement field here.
 */
package com.bravanor.spira2.game.constants;

import com.bravanor.andengine.util.Stats;

public class LegStat {

	/**
	 * These strings are the ids passed to the Achievement constructors below, so changing a key
	 * changes the id its achievement is created with.
	 */
	public static final String L8_NOLIVES = "L8L";
	public static final String L64_COMP = "L64";
	public static final String L64_NOPOWERS = "L6P";
	public static final String L64_NOLIVES = "L6L";
	public static final String L64_ONETOWER = "L6T";
	public static final String HIGH_DAMAGE = "HDM";
	public static final String HIGH_CHAIN = "HCH";
	public static final String HIGH_RATE = "HRT";
	public static final String HIGH_CRIT = "HCR";
	public static final String HIGH_INTEREST = "HIN";
	public static final String ACH_MIG = "AMG";

	/**
	 * Each achievement is an inner-class instance of the Stats singleton, created when LegStat is
	 * first initialised, so Stats.getInst() must already work by then; all ten pass true as the
	 * second argument.
	 */
	public static Stats.Achievement ACH_L8_NOLIVES = Stats.getInst()
			.new Achievement(L8_NOLIVES, true);
	public static Stats.Achievement ACH_L64_COMP = Stats.getInst()
			.new Achievement(L64_COMP, true);
	public static Stats.Achievement ACH_L64_NOPOWERS = Stats.getInst()
			.new Achievement(L64_NOPOWERS, true);
	public static Stats.Achievement ACH_L64_NOLIVES = Stats.getInst()
			.new Achievement(L64_NOLIVES, true);
	public static Stats.Achievement ACH_L64_ONETOWER = Stats.getInst()
			.new Achievement(L64_ONETOWER, true);
	public static Stats.Achievement ACH_HIGH_DAMAGE = Stats.getInst()
			.new Achievement(HIGH_DAMAGE, true);
	public static Stats.Achievement ACH_HIGH_CHAIN = Stats.getInst()
			.new Achievement(HIGH_CHAIN, true);
	public static Stats.Achievement ACH_HIGH_RATE = Stats.getInst()
			.new Achievement(HIGH_RATE, true);
	public static Stats.Achievement ACH_HIGH_CRIT = Stats.getInst()
			.new Achievement(HIGH_CRIT, true);
	public static Stats.Achievement ACH_HIGH_INTEREST = Stats.getInst()
			.new Achievement(HIGH_INTEREST, true);

}
