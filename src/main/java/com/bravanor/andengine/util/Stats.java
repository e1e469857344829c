package com.bravanor.andengine.util;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;

/**
 * The player's statistics (numbers and flags) by key, kept in the preferences named
 * "gameId_stats". Read again from them when the activity changes; save() writes them.
 */
public class Stats extends StoredValues {

	private static Stats inst;

	/**
	 * A legacy achievement: met when the flag stored under key holds value.
	 */
	public class Achievement {
		public final String key;
		public final boolean value;

		public Achievement(String key, boolean value) {
			this.key = key;
			this.value = value;
		}
	}

	private Stats(BravanorGameActivity act) {
		super(act, "stats");
	}

	public static synchronized Stats getInst() {
		BravanorGameActivity a = GameManager.getInst().getActivity();
		if (inst == null || inst.act != a) {
			inst = new Stats(a);
		}
		return inst;
	}

	/**
	 * Looked up in this store by key, whichever Stats instance built the achievement.
	 */
	public boolean isAchieved(Achievement a) {
		return getStatAsBool(a.key, !a.value) == a.value;
	}

	public void incLongStat(String key) {
		incLongStat(key, 1);
	}

	public void incLongStat(String key, long n) {
		setStat(key, getStatAsLong(key) + n);
	}

	public void setStat(String key, long value) {
		values.put(key, "" + value);
	}

	public void setStat(String key, boolean value) {
		values.put(key, "" + value);
	}

	public void setStatIfGreater(String key, long value) {
		if (value > getStatAsLong(key)) {
			setStat(key, value);
		}
	}

	public long getStatAsLong(String key) {
		return getStatAsLong(key, 0);
	}

	public long getStatAsLong(String key, long def) {
		return Long.parseLong(get(key, "" + def));
	}

	public int getStatAsInt(String key) {
		return getStatAsInt(key, 0);
	}

	public int getStatAsInt(String key, int def) {
		return (int) getStatAsLong(key, def);
	}

	public boolean getStatAsBool(String key) {
		return getStatAsBool(key, false);
	}

	public boolean getStatAsBool(String key, boolean def) {
		return Boolean.parseBoolean(get(key, "" + def));
	}

	/**
	 * Forgets every statistic, stored ones included.
	 */
	public void clear() {
		values.clear();
		prefs().edit().clear().commit();
	}
}
