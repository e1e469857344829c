package com.bravanor.andengine.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's options as text by key, kept in the preferences named "gameId_options". Read again
 * from them when the activity changes.
 */
public class Options {

	private static Options inst;

	private final BravanorGameActivity act;
	private final Map<String, String> options = new HashMap<String, String>();

	private Options(BravanorGameActivity act) {
		this.act = act;
		for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
			options.put(e.getKey(), "" + e.getValue());
		}
	}

	public static synchronized Options getInst() {
		BravanorGameActivity a = GameManager.getInst().getActivity();
		if (inst == null || inst.act != a) {
			inst = new Options(a);
		}
		return inst;
	}

	private SharedPreferences prefs() {
		return act.getSharedPreferences(act.getGameId() + "_options", Context.MODE_PRIVATE);
	}

	public String getOption(String key, String def) {
		String v = options.get(key);
		return v == null ? def : v;
	}

	public boolean getOptionAsBool(String key, boolean def) {
		return Boolean.parseBoolean(getOption(key, "" + def));
	}

	public void setOption(String key, String value) {
		options.put(key, value);
	}

	public void save() {
		SharedPreferences.Editor ed = prefs().edit().clear();
		for (Map.Entry<String, String> e : options.entrySet()) {
			ed.putString(e.getKey(), e.getValue());
		}
		ed.commit();
	}
}
