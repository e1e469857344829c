/*
 * Plays whole levels and game endings through the `LevelTest` helpers and checks what each ending
 * leaves behind. It covers the level-complete bonuses, pause-on-new-level, game-over saving to
 * `Stats`, `HiScores` and `Games`, the level-64 ending with and without pro, and the pro
 * achievement bonus. Options and paid state are set before the game or level they must affect. For
 * that reason, `TestBilling.setPaid` comes before `newGame` or `start`.
 */
package com.bravanor.spira2.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;
import com.bravanor.play.billing.TestBilling;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.entity.ControlEntity;
import com.bravanor.spira2.game.entity.RandomDirectWaveEntity;
import com.google.android.gms.games.Games;

import org.junit.Test;

public class LevelFlowTest extends LevelTest {

	/** Job 9: a bonus level cleared pays its bonus reward and the level, time and interest bonuses; with pause-on-new-level, Continue starts the next level. */
	@Test
	public void bonusLevelCompletesAndContinueStartsNext() {
		GameScene g = newGame();
		// The option must be set before the level ends so that the next level waits in
		// PAUSEONNEWLEVEL.
		Options.getInst().setOption("ponlvl", "true");
		// Setting level index 7 before PLAY makes this level's wave the bonus kind.
		g.level = 7;
		until(g, GameScene.Mode.PLAY);
		assertTrue(g.wave instanceof RandomDirectWaveEntity);
		// The power level is set to exactly the bomb's price so the tap below is accepted.
		g.powerLevel = 360;
		tap(ControlEntity.EVT_POWER_BOM);
		assertEquals(GameScene.Power.BOM, g.currentPower);
		long t = 0;
		while (g.mode == GameScene.Mode.PLAY) {
			// Keeps the `mode_tick` of the update that ended PLAY, which is what the time bonus is
			// measured from.
			t = g.mode_tick + 1;
			ticks(1);
		}
		assertEquals(GameScene.Mode.LEVELCOMP, g.mode);
		long interest = 0;
		// The interest amount follows the 11-character prefix "Interest: $".
		for (String s : texts())
			if (s.startsWith("Interest: $"))
				interest = Long.parseLong(s.substring(11));
		// Interest is 4% of the bank before it was paid, truncated. For example, a bank of 1050
		// after interest means 1010 before, and 1010 × .04 = 40.4, which truncates to 40.
		assertEquals((long) ((g.bank - interest) * .04f), interest);
		assertTrue(interest > 20);
		assertTrue(shows("+500 score"));
		assertTrue(shows("Bonus (Level): 800"));
		assertTrue(shows("Bonus (Time): " + (g.tickBeforeTimeUp - t) / 60));
		assertEquals(12, g.lives);

		ticks(60);
		assertEquals(GameScene.Mode.PAUSEONNEWLEVEL, g.mode);
		// The pause screen shows the next level as index + 1, so index 8 reads "Level 9".
		assertTrue(shows("Level 9"));
		ticks(200);
		// With the option on, the game stays paused however long it waits.
		assertEquals(GameScene.Mode.PAUSEONNEWLEVEL, g.mode);
		tap(GameScene.EVT_UNPAUSE_ON_NEWLEVEL);
		// Unpausing removes the Continue button.
		assertNull(button(GameScene.EVT_UNPAUSE_ON_NEWLEVEL));
		until(g, GameScene.Mode.PLAY);
		assertEquals(8, g.level);
		assertEquals(20, g.wave.getEnemiesLeft());
	}

	/** Job 10: lives at 0 show Game over, then stats, high score, achievements and leaderboards are saved, the title returns and an interstitial is offered. */
	@Test
	public void gameOverSavesAndReturnsToTitle() {
		GameScene g = newGame();
		g.score = 4321;
		// One life left makes the first enemy to reach the base end the game.
		g.lives = 1;
		until(g, GameScene.Mode.OVER);
		ticks(2);
		assertTrue(shows("Game over"));
		ticks(90);
		assertTrue(scene() instanceof TitleScene);
		assertEquals(1, Stats.getInst().getStatAsLong("GCP"));
		// HLV stores the level shown, index + 1, so index 0 is stored as 1.
		assertEquals(1, Stats.getInst().getStatAsLong("HLV"));
		HiScores.Score top = HiScores.getInst().getScores().get(0);
		assertEquals(4321, top.getScore());
		assertEquals(1, top.getLevel());
		assertEquals(4321, Games.getBestScore(string(R.string.leaderboard_high_score)));
		assertEquals(1, Games.getBestScore(string(R.string.leaderboard_high_level)));
		assertEquals(1, achievement(string(R.string.achievement_rookie_player)).getCurrentSteps());
		assertEquals(1, achievement(string(R.string.achievement_dedicated_player)).getCurrentSteps());
		// Without pro, game over offers one interstitial.
		assertEquals(1, activity.getAdManager().getInterstitialCount());
	}

	/** Job 11: clearing level 64 without pro shows the completion texts, then the title. */
	@Test
	public void level64CompletesWithoutPro() {
		GameScene g = newGame();
		// Index 63 is level 64, and without pro clearing it ends in COMPLETE.
		bombLevel(g, 63);
		assertEquals(GameScene.Mode.COMPLETE, g.mode);
		ticks(2);
		assertTrue(shows("Game complete!"));
		ticks(90);
		assertTrue(shows(string(R.string.game_comp_l1)));
		assertTrue(shows(string(R.string.game_comp_l2)));
		assertTrue(shows(string(R.string.game_comp_l3)));
		// The completion texts stay up until the title returns.
		ticks(320);
		assertTrue(scene() instanceof TitleScene);
		assertEquals(64, HiScores.getInst().getScores().get(0).getLevel());
	}

	/** Job 11: with pro, play goes on past level 64. */
	@Test
	public void level64GoesOnWithPro() {
		TestBilling.setPaid("spira2_pro");
		GameScene g = newGame();
		bombLevel(g, 63);
		// With pro, clearing level 64 leads to INIT for level 65 instead of COMPLETE.
		until(g, GameScene.Mode.INIT);
		ticks(2);
		assertTrue(shows("Level 65"));
		until(g, GameScene.Mode.PLAY);
		assertEquals(64, g.level);
		assertTrue(shows(string(R.string.game_comp_l64)));
		assertNotNull(g.wave);
	}

	/** Job 20: with pro, a new game loads the achievements and adds $30 for each unlocked one. */
	@Test
	public void achievementBonusWithPro() {
		TestBilling.setPaid("spira2_pro");
		start();
		Games.unlockAchievement("a1");
		Games.unlockAchievement("a2");
		// An incremented achievement is not unlocked, so only the two unlocked ones pay: 500 + 2 ×
		// 30 = 560.
		Games.incrementAchievement("a3", 1);
		GameScene g = play();
		ticks(2);
		assertEquals(560, g.bank);
		assertTrue(shows("$560"));
		assertTrue(shows("+$60 for achievements"));
	}
}
