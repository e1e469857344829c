// Stand-in for Google Play Games' Achievements API (the load result this game reads).
package com.google.android.gms.games.achievement;

import java.util.List;

public interface Achievements {

    interface LoadAchievementsResult {
        List<Achievement> getAchievements();
    }
}
