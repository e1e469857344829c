/*
 * Keeps key/value stores: the constructor copies every preference entry into a map as text, get
 * reads only that map with a fallback, subclasses change the map, and save replaces the whole
 * preference file with the map's contents.
 */
package com.bravanor.andengine.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravanor.andengine.ui.activity.BravanorGameActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Values as text by key, kept in the preferences named "gameId_" + name; save() writes them all.
 */
abstract class StoredValues {

	final BravanorGameActivity act;
	final Map<String, String> values = new HashMap<String, String>();
	private final String name;

	StoredValues(BravanorGameActivity act, String name) {
		this.act = act;
		this.name = name;
		for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
			// Concatenation turns stored values of any type into text.
			values.put(e.getKey(), "" + e.getValue());
		}
	}

	SharedPreferences prefs() {
		// The file name is built from the game id on each call, so games using the same store name
		// keep separate files.
		return act.getSharedPreferences(act.getGameId() + "_" + name, Context.MODE_PRIVATE);
	}

	String get(String key, String def) {
		String v = values.get(key);
		return v == null ? def : v;
	}

	public void save() {
		// Clearing first means keys removed from the map also disappear from storage. commit
		// writes synchronously.
		SharedPreferences.Editor ed = prefs().edit().clear();
		for (Map.Entry<String, String> e : values.entrySet()) {
			ed.putString(e.getKey(), e.getValue());
		}
		ed.commit();
	}
}
