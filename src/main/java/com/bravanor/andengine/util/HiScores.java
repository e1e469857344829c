package com.bravanor.andengine.util;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The local high scores, best first, at most MAX of them, kept in the preferences named
 * "gameId_hiscores" as "score:level" items joined by ','.
 */
public class HiScores extends StoredValues {

	public static final int MAX = 10;
	private static final String KEY = "scores";

	private static HiScores inst;

	private final List<Score> scores = new ArrayList<Score>();

	public class Score {
		public final long score;
		public final int level;

		public Score(long score, int level) {
			this.score = score;
			this.level = level;
		}

		public long getScore() {
			return score;
		}

		public int getLevel() {
			return level;
		}
	}

	private HiScores(BravanorGameActivity act) {
		super(act, "hiscores");
		String s = get(KEY, "");
		for (String item : s.split(",")) {
			if (item.length() > 0) {
				String[] p = item.split(":");
				scores.add(new Score(Long.parseLong(p[0]), Integer.parseInt(p[1])));
			}
		}
	}

	public static synchronized HiScores getInst() {
		BravanorGameActivity a = GameManager.getInst().getActivity();
		if (inst == null || inst.act != a) {
			inst = new HiScores(a);
		}
		return inst;
	}

	/**
	 * Places the score after those at least as good; the list keeps its best MAX.
	 */
	public void add(Score s) {
		int i = 0;
		while (i < scores.size() && scores.get(i).score >= s.score) {
			i++;
		}
		scores.add(i, s);
		while (scores.size() > MAX) {
			scores.remove(MAX);
		}
	}

	public List<Score> getScores() {
		return new ArrayList<Score>(scores);
	}

	@Override
	public void save() {
		StringBuilder sb = new StringBuilder();
		for (Score s : scores) {
			sb.append(sb.length() > 0 ? "," : "").append(s.score).append(':').append(s.level);
		}
		values.put(KEY, sb.toString());
		super.save();
	}

	/**
	 * Forgets every score, stored ones included.
	 */
	public void clear() {
		scores.clear();
		save();
	}
}
