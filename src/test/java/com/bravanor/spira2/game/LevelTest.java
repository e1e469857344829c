package com.bravanor.spira2.game;

import static org.junit.Assert.assertEquals;

import com.bravanor.spira2.GameTest;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;

/** Helpers for the level-flow tests: a new game from the title and stepping the game's modes. */
abstract class LevelTest extends GameTest {

	GameScene newGame() {
		start();
		return play();
	}

	GameScene play() {
		tapMenu(TitleScene.MENU_PLAY);
		tapMenu(TitleScene.MENU_NEWGAME);
		return (GameScene) scene();
	}

	/** Runs single updates until the game is in mode m. */
	void until(GameScene g, GameScene.Mode m) {
		for (int i = 0; i < 3000 && g.mode != m; i++)
			ticks(1);
		assertEquals(m, g.mode);
	}

	/** Starts level index l and lets the bomb power clear it; returns the mode_tick it ended at. */
	long bombLevel(GameScene g, int l) {
		g.level = l;
		g.setMode(GameScene.Mode.INIT);
		until(g, GameScene.Mode.PLAY);
		g.currentPower = GameScene.Power.BOM;
		long t = 0;
		for (int i = 0; i < 3000 && g.mode == GameScene.Mode.PLAY; i++) {
			t = g.mode_tick + 1;
			ticks(1);
		}
		return t;
	}

	static Achievement achievement(String id) {
		for (Achievement a : Games.loadAchievements().getAchievements())
			if (a.getAchievementId().equals(id))
				return a;
		return null;
	}
}
