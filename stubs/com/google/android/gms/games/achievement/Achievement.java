// Stand-in for Google Play Games' Achievement (the part this game reads).
package com.google.android.gms.games.achievement;

public interface Achievement {

    int STATE_UNLOCKED = 0;
    int STATE_REVEALED = 1;

    String getAchievementId();

    int getState();

    int getCurrentSteps();
}
