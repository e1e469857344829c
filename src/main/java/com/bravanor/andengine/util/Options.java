package com.bravanor.andengine.util;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;

/**
 * The player's options as text by key, kept in the preferences named "gameId_options". Read again
 * from them when the activity changes.
 */
public class Options extends StoredValues {

	private static Options inst;

	private Options(BravanorGameActivity act) {
		super(act, "options");
	}

	public static synchronized Options getInst() {
		BravanorGameActivity a = GameManager.getInst().getActivity();
		if (inst == null || inst.act != a) {
			inst = new Options(a);
		}
		return inst;
	}

	public boolean getOptionAsBool(String key, boolean def) {
		return Boolean.parseBoolean(get(key, "" + def));
	}

	public void setOption(String key, String value) {
		values.put(key, value);
	}
}
