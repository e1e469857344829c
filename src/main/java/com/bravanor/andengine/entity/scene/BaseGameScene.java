package com.bravanor.andengine.entity.scene;

import android.widget.Toast;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;

/**
 * A game scene: practice flag, update tick count, saved state, achievements, and back opening
 * the pause menu.
 */
public abstract class BaseGameScene extends BaseScene {
	private final boolean practice;
	protected long tick;

	public BaseGameScene(boolean practice) {
		this.practice = practice;
	}

	public boolean isPractice() {
		return practice;
	}

	/**
	 * The state to store when the game is left, or null for none.
	 */
	public abstract String getSaveState(long data1, long data2);

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		tick++;
		super.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Loads the achievements and hands them to onLoadAchievements on the update thread.
	 */
	public void loadAchievements() {
		final Achievements.LoadAchievementsResult result = GameManager.getInst().loadAchievements();
		if (result != null)
			GameManager.getInst().runOnUpdateThread(() -> onLoadAchievements(result));
	}

	protected void onLoadAchievements(Achievements.LoadAchievementsResult result) {
	}

	protected int countAchievements(Achievements.LoadAchievementsResult result) {
		int n = 0;
		for (Achievement a : result.getAchievements()) {
			if (a.getState() == Achievement.STATE_UNLOCKED)
				n++;
		}
		return n;
	}

	/**
	 * Tells the player the saved game could not be loaded and goes back to the title without
	 * saving. The switch is queued for the next update, after whatever scene switch the caller
	 * makes now.
	 */
	public void failedStateLoad(Exception e, String xml) {
		GameManager gm = GameManager.getInst();
		String desc = (e == null) ? gm.getStringResource(R.string.stateLoadError_descChk)
				: gm.getStringResource(R.string.stateLoadError_descEx, String.valueOf(e.getMessage()));
		gm.toast(gm.getStringResource(R.string.stateLoadError_title) + "\n" + desc, Toast.LENGTH_LONG);
		gm.runOnUpdateThread(() -> gm.setSceneNextTick(gm.getActivity().createTitleScene(null)));
	}

	@Override
	public void onBackKeyPressed() {
		if (hasChildScene())
			clearChildScene();
		else if (!onBackPressed())
			setChildScene(getMenuScene(), false, true, true);
	}
}
