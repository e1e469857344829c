package com.bravanor.spira2.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.Stats;
import com.bravanor.play.billing.TestBilling;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.entity.EnemyEntity;
import com.bravanor.spira2.game.entity.RandomDirectWaveEntity;
import com.bravanor.spira2.game.move.DirectMovement;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;

import org.andengine.entity.IEntity;
import org.junit.Test;

public class LevelRulesTest extends LevelTest {

	/** Rule: time limit 4800 + 45/level to level 80, 8400 + 15/level after, 9120 from 128; enemy count 20 to 48 rising to 36 at 106, then one a level; every 8th level a bonus wave of 5/6. */
	@Test
	public void levelSetupFormulas() {
		GameScene g = newGame();
		int[][] cases = { { 0, 4800, 20 }, { 48, 6960, 20 }, { 49, 7005, 21 }, { 64, 7680, 23 }, { 80, 8400, 27 },
				{ 81, 8415, 28 }, { 106, 8790, 36 }, { 110, 8850, 40 }, { 128, 9120, 58 }, { 200, 9120, 130 } };
		for (int[] c : cases) {
			g.level = c[0];
			g.setupLevel();
			assertEquals("limit " + c[0], c[1], g.tickBeforeTimeUp);
			assertEquals("enemies " + c[0], c[2], g.wave.getEnemiesLeft());
			assertFalse(g.wave instanceof RandomDirectWaveEntity);
		}
		int[][] bonus = { { 7, 16 }, { 63, 19 }, { 119, 40 } };
		for (int[] c : bonus) {
			g.level = c[0];
			g.setupLevel();
			assertTrue(g.wave instanceof RandomDirectWaveEntity);
			assertEquals(c[1], g.wave.getEnemiesLeft());
		}
	}

	/** Rule: level bonus (level+1)*100, at level 64 plus bank/12 capped at 12801; time bonus ticks left/60 capped at 1500, 0 once past; interest truncated; level-64 achievements. */
	@Test
	public void levelFinishedBonuses() {
		GameScene g = newGame();
		until(g, GameScene.Mode.PLAY);
		while (g.wave.getEnemiesLeft() > 0)
			g.wave.decEnemiesLeft();
		g.track_towersBought = 1;
		g.track_livesLost = 1;
		long[][] cases = { { 63, 240000, 3000, 6400 + 12801 + 50, 9600 }, { 63, 120000, 200000, 6400 + 10000 + 1500, 4800 },
				{ 9, 2000, -10, 1000, 80 } };
		for (long[] c : cases) {
			g.setMode(GameScene.Mode.PLAY);
			g.level = (int) c[0];
			g.bank = c[1];
			g.tickBeforeTimeUp = (int) c[2] + 1;
			long score = g.score;
			ticks(1);
			assertEquals(c[3], g.score - score);
			assertEquals(c[1] + c[4], g.bank);
		}
		assertEquals(Achievement.STATE_UNLOCKED, achievement(string(R.string.achievement_compete)).getState());
		assertEquals(Achievement.STATE_UNLOCKED, achievement(string(R.string.achievement_compete_iii)).getState());
		assertEquals(Achievement.STATE_UNLOCKED, achievement(string(R.string.achievement_compete_iv)).getState());
		assertNull(achievement(string(R.string.achievement_compete_ii)));
	}

	/** Job 9 rule: when the level's time runs out every enemy on the field dives at the base, one level with it included, with "Time up!". */
	@Test
	public void timeUpMakesEnemiesDive() {
		GameScene g = newGame();
		until(g, GameScene.Mode.PLAY);
		ticks(100);
		// A still enemy level with the centre dives along a line where dy is 0.
		g.wave.attachChild(new EnemyEntity(g, EnemyEntity.Type.Standard, 0, new DirectMovement(GameScene.cX + LAF.mFloat(100), GameScene.cY, GameScene.cX + LAF.mFloat(100), GameScene.cY + 1, 0)));
		g.tickBeforeTimeUp = (int) g.mode_tick + 2;
		ticks(12);
		assertTrue(shows("Time up!"));
		int n = 0;
		for (int i = 0; i < g.wave.getChildCount(); i++) {
			IEntity e = g.wave.getChildByIndex(i);
			if (e instanceof EnemyEntity) {
				assertTrue(((EnemyEntity) e).isDiving());
				n++;
			}
		}
		assertTrue(n >= 3);
		ticks(300);
		assertTrue(g.lives <= 12 - n);
	}

	/** Rule: 3 extra lives once score passes 50000, then past 100000 * n (one award a kill), none from 2009999. */
	@Test
	public void extraLivesByScore() {
		GameScene g = newGame();
		EnemyEntity e = new EnemyEntity(g, EnemyEntity.Type.Standard, 0, new DirectMovement(GameScene.cX, GameScene.cY, GameScene.cX, GameScene.cY + 1, 1));
		assertEquals(25, e.calcScore());
		long[][] cases = { { 49975, 12 }, { -1, 15 }, { -1, 15 }, { 99975, 15 }, { -1, 18 }, { 250000, 21 }, { -1, 21 }, { 2009974, 21 } };
		for (long[] c : cases) {
			if (c[0] >= 0)
				g.score = c[0];
			g.addScore(e);
			assertEquals("score " + g.score, c[1], g.lives);
		}
		assertTrue(shows("3 lives for 200000 points"));
	}

	/** Rule: the bonus enemy's reward follows level/8: interest (15; top earner at 14%), 3 lives (23), 250 power (39), else score 500*(n+1) (63). */
	@Test
	public void bonusEnemyRewards() {
		GameScene g = newGame();
		bombLevel(g, 15);
		assertEquals(.06f, g.interest, 1e-6);
		assertTrue(shows("Interest rate up"));
		for (int i = 0; i < 4; i++)
			bombLevel(g, 15);
		assertTrue(shows("14%"));
		assertEquals(Achievement.STATE_UNLOCKED, achievement(string(R.string.achievement_top_earner)).getState());
		bombLevel(g, 23);
		assertEquals(15, g.lives);
		int power = g.powerLevel;
		bombLevel(g, 39);
		assertEquals(power + 16 + 250, g.powerLevel);
		bombLevel(g, 63);
		assertTrue(shows("+4000 score"));
	}

	/** Rule: game over adds GCP, raises HLV only, adds the play ticks to TTI and saves the high score outside practice only; a pro player gets no interstitial. */
	@Test
	public void gameOverStatsOutsidePracticeOnly() {
		TestBilling.setPaid("spira2_pro");
		GameScene g = newGame();
		Stats.getInst().setStat("HLV", 20);
		until(g, GameScene.Mode.PLAY);
		g.level = 2;
		g.score = 777;
		g.lives = 0;
		ticks(95);
		assertTrue(scene() instanceof TitleScene);
		assertEquals(1, Stats.getInst().getStatAsLong("GCP"));
		assertEquals(20, Stats.getInst().getStatAsLong("HLV"));
		long tti = Stats.getInst().getStatAsLong("TTI");
		assertTrue(tti > 100);
		assertEquals(3, HiScores.getInst().getScores().get(0).getLevel());

		GameManager.getInst().setSceneNextTick(new GameScene(30, 500, .04f, 0, 12));
		ticks(2);
		g = (GameScene) scene();
		until(g, GameScene.Mode.PLAY);
		g.score = 5000;
		g.lives = 0;
		ticks(95);
		assertTrue(scene() instanceof TitleScene);
		assertEquals(1, Stats.getInst().getStatAsLong("GCP"));
		assertEquals(20, Stats.getInst().getStatAsLong("HLV"));
		assertTrue(Stats.getInst().getStatAsLong("TTI") > tti + 100);
		assertEquals(1, HiScores.getInst().getScores().size());
		assertEquals(777, Games.getBestScore(string(R.string.leaderboard_high_score)));
		assertEquals(0, activity.getAdManager().getInterstitialCount());
	}
}
