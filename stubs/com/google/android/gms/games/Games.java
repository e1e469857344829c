// Stand-in for Google Play Games services (sign-in, achievements, leaderboards). An in-memory
// service on this machine: it connects at once, remembers unlocked and incremented achievements and
// the best submitted score per leaderboard. Unlocks, increments and scores need a connection.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Games {

    private static boolean connected;
    private static final Map<String, Record> achievements = new LinkedHashMap<>();
    private static final Map<String, Long> bestScores = new HashMap<>();

    private Games() {
    }

    public static synchronized void connect() {
        connected = true;
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    public static synchronized void unlockAchievement(String id) {
        if (connected) {
            record(id).state = Achievement.STATE_UNLOCKED;
        }
    }

    public static synchronized void incrementAchievement(String id, int steps) {
        if (connected) {
            record(id).steps += steps;
        }
    }

    /** Returns false when not connected; the leaderboard keeps the best score. */
    public static synchronized boolean submitScore(String leaderboardId, long score) {
        if (!connected) {
            return false;
        }
        if (score > getBestScore(leaderboardId)) {
            bestScores.put(leaderboardId, score);
        }
        return true;
    }

    /** -1 when no score was submitted. */
    public static synchronized long getBestScore(String leaderboardId) {
        Long best = bestScores.get(leaderboardId);
        return best == null ? -1 : best;
    }

    /** Every achievement seen (unlocked or incremented), as a snapshot. */
    public static synchronized Achievements.LoadAchievementsResult loadAchievements() {
        final List<Achievement> list = new ArrayList<>();
        for (Record r : achievements.values()) {
            list.add(new Record(r.id, r.state, r.steps));
        }
        return new Achievements.LoadAchievementsResult() {
            @Override
            public List<Achievement> getAchievements() {
                return list;
            }
        };
    }

    /** Clears everything: connection, achievements and scores. */
    public static synchronized void reset() {
        connected = false;
        achievements.clear();
        bestScores.clear();
    }

    private static Record record(String id) {
        Record r = achievements.get(id);
        if (r == null) {
            r = new Record(id, Achievement.STATE_REVEALED, 0);
            achievements.put(id, r);
        }
        return r;
    }

    private static final class Record implements Achievement {
        final String id;
        int state;
        int steps;

        Record(String id, int state, int steps) {
            this.id = id;
            this.state = state;
            this.steps = steps;
        }

        @Override
        public String getAchievementId() {
            return id;
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public int getCurrentSteps() {
            return steps;
        }
    }
}
