/*
 * Drives a new game through the title menus and then checks each gameplay job with taps on event
 * ids and counted updates, reading `GameScene` fields and the shown texts. Each test builds its
 * game with `newGame`, so no state from one test's scene carries into the next. Taps on ids 100
 * and up pick a base slot, where slot n is id 100 + n. The `ControlEntity` ids then buy, upgrade,
 * sell, use powers or toggle fast mode for that slot or the whole game.
 */
package com.bravanor.spira2.game;

import static com.bravanor.spira2.game.entity.ControlEntity.*;
import static org.junit.Assert.*;

import com.bravanor.spira2.GameTest;
import com.bravanor.spira2.game.entity.EnemyEntity;
import com.bravanor.spira2.game.entity.TowerEntity;
import com.bravanor.spira2.game.tower.RapidSpec;
import com.bravanor.spira2.game.tower.TowerSpec;

import org.junit.Test;

public class GameplayTest extends GameTest {
	/**
	 * Play, then New game; the cast holds only if those two taps end on a `GameScene`.
	 */
	GameScene newGame() {
		start();
		tapMenu(TitleScene.MENU_PLAY);
		tapMenu(TitleScene.MENU_NEWGAME);
		return (GameScene) scene();
	}

	/** Job 4: new game HUD, level message, the wave spirals in and costs lives at the base. */
	@Test
	public void newGame_showsHudThenWaveReachesBase() {
		GameScene g = newGame();
		// The opening HUD shows the starting score, bank, interest and lives. The 12 here is the
		// lives count that later checks compare against.
		assertTrue(texts().containsAll(java.util.Arrays.asList("0", "$500", "4%", "12", "Level 1")));
		assertTrue(g.message.isVisible());
		assertEquals("Level 1", g.message.getText().toString());
		// Advances until `mode_tick` reaches 88 with no wave yet. For example, from tick 2 this
		// runs 86 updates. Four more updates reach PLAY.
		ticks(88 - (int) g.mode_tick);
		assertNull(g.wave);
		ticks(4);
		assertEquals(GameScene.Mode.PLAY, g.mode);
		ticks(36);
		assertFalse(g.message.isVisible());
		assertTrue(shows("20 left, HP 50"));
		int time = Integer.parseInt(g.timeText.getText().toString());
		assertTrue(time > 470 && time <= 480);
		EnemyEntity e = (EnemyEntity) g.wave.getChildByIndex(0);
		float d = dist(e);
		// The distance to the centre must shrink, which shows the enemy moves inward along its
		// path.
		ticks(30);
		assertTrue(dist(e) < d);
		ticks(1400);
		assertTrue(g.lives < 12);
		assertTrue(texts().contains("" + g.lives));
		// Of the 20 enemies, each life lost takes one away, so 8 + lives remain. With 10 lives, 2
		// were lost and 18 are left.
		assertTrue(shows((8 + g.lives) + " left"));
	}

	/** Job 5: tap a slot, page the buy panel, buy all nine; short bank buys nothing; kills pay. */
	@Test
	public void towers_boughtFromPanelThenKill() {
		GameScene g = newGame();
		tap(101);
		assertTrue(shows("Attack towers"));
		tap(EVT_BUY_FORWARD);
		assertTrue(shows("Defence towers"));
		// On the Defence page with $500, Stop buys nothing: slot 1 stays empty and the bank is
		// unchanged.
		tap(EVT_BUY_STOP);
		assertNull(g.base.getTower(1).getType());
		assertEquals(500, g.bank);
		// Paging wraps. Two steps back from Defence lands on Special, and one forward returns to
		// Attack.
		tap(EVT_BUY_BACK);
		tap(EVT_BUY_BACK);
		assertTrue(shows("Special towers"));
		tap(EVT_BUY_FORWARD);
		g.bank = 100000;
		// Ids follow the order of `TowerEntity.Type.values()`, three to a page, so the loop pages
		// forward after every third one.
		int[] ids = { EVT_BUY_RAPID, EVT_BUY_CHAIN, EVT_BUY_NUKE, EVT_BUY_SLOW, EVT_BUY_PUSH, EVT_BUY_STOP, EVT_BUY_GOLD,
				EVT_BUY_REAP, EVT_BUY_GEN };
		for (int i = 0; i < 9; i++) {
			TowerEntity.Type t = TowerEntity.Type.values()[i];
			int cost = TowerSpec.getCost(t);
			long bank = g.bank;
			tap(ids[i]);
			assertEquals(t, g.base.getTower(1).getType());
			assertEquals(bank - cost, g.bank);
			// A type's price rises once one is bought, so the cost read before the tap is lower.
			assertTrue(TowerSpec.getCost(t) > cost);
			tap(EVT_SELL);
			tap(EVT_SELL_YES);
			if (i % 3 == 2)
				tap(EVT_BUY_FORWARD);
		}
		g.bank = 500;
		// The $500 bank set above is enough for Rapid in slot 4.
		tap(104);
		tap(EVT_BUY_RAPID);
		assertEquals(TowerEntity.Type.Rapid, g.base.getTower(4).getType());
		ticks(700);
		assertTrue(g.score > 0);
		assertTrue(g.bank > 500 - 300);
		assertTrue(g.powerLevel > 0);
		assertTrue(texts().containsAll(java.util.Arrays.asList("" + g.score, "$" + g.bank, "" + g.powerLevel)));
	}

	/** Job 6: upgrade damage, range up to its last level, unique; strategy; sell with confirmation. */
	@Test
	public void manageTower_upgradeStrategySell() {
		GameScene g = newGame();
		tap(100);
		tap(EVT_BUY_RAPID);
		RapidSpec s = (RapidSpec) g.base.getTower(0).getSpec();
		// The first damage upgrade leaves $100. At that bank the second tap changes nothing.
		tap(EVT_UPDATE_DAM);
		assertEquals(30, s.getDamage());
		assertEquals(100, g.bank);
		assertTrue(texts().containsAll(java.util.Arrays.asList("30", "+ $275", "$100")));
		tap(EVT_UPDATE_DAM);
		assertEquals(30, s.getDamage());
		g.bank = 100000;
		tap(EVT_UPDATE_UNQ);
		assertEquals(2, s.getRateLevel());
		assertTrue(shows("II"));
		// Range rises in steps of 15 from 195 but has only six steps (195 + 90 = 285). The seventh
		// tap finds the button disabled.
		for (int i = 0; i < 7; i++)
			tap(EVT_UPDATE_RNG);
		assertEquals(195 + 6 * 15, s.getRange());
		assertTrue(button(EVT_UPDATE_RNG).isDisabled());
		tap(EVT_STRAT_WEAK);
		assertEquals(TowerEntity.Strategy.Weak, s.getStrategy());
		// Strategy buttons act as a group: selecting Weak clears Close.
		assertTrue(sel(EVT_STRAT_WEAK));
		assertFalse(sel(EVT_STRAT_CLOSE));
		tap(EVT_SELL);
		assertTrue(shows("Sell this tower?"));
		assertTrue(shows("Sell for $" + s.getSellPrice()));
		// No keeps the tower. Yes pays the sell price and returns the empty slot's build panel.
		tap(EVT_SELL_NO);
		assertEquals(TowerEntity.Type.Rapid, g.base.getTower(0).getType());
		long bank = g.bank;
		tap(EVT_SELL);
		tap(EVT_SELL_YES);
		assertEquals(bank + s.getSellPrice(), g.bank);
		assertNull(g.base.getTower(0).getType());
		assertTrue(shows("Build a tower"));
	}

	/** Job 7: powers used when the level allows, refused otherwise; the bar shows the level; the bomb kills. */
	@Test
	public void powers_usedWhenAffordable() {
		GameScene g = newGame();
		ticks(200);
		// At this point the power level is below the range power's price, so the tap sets no power
		// and leaves the button unselected.
		tap(EVT_POWER_RNG);
		assertNull(g.currentPower);
		assertFalse(sel(EVT_POWER_RNG));
		g.powerLevel = 1000;
		int[] ids = { EVT_POWER_RNG, EVT_POWER_MNY, EVT_POWER_DMG, EVT_POWER_FRZ, EVT_POWER_BOM };
		// Prices are taken off in turn, and every enemy removed during a tap adds one to the
		// level. For example, if the bomb removes 3 enemies, the level is 1000 - 880 + 3 = 123.
		int[] costs = { 40, 90, 150, 240, 360 };
		int p = 1000;
		for (int i = 0; i < 5; i++) {
			int left = g.wave.getEnemiesLeft();
			tap(ids[i]);
			p -= costs[i];
			assertEquals(GameScene.Power.values()[i], g.currentPower);
			assertEquals(p + left - g.wave.getEnemiesLeft(), g.powerLevel);
			assertTrue(texts().contains("" + g.powerLevel));
			assertTrue(sel(ids[i]));
			if (i > 0)
				assertFalse(sel(ids[i - 1]));
		}
		// The bomb keeps killing over the next updates after its tap.
		int left = g.wave.getEnemiesLeft();
		ticks(12);
		assertTrue(g.wave.getEnemiesLeft() < left);
	}

	/** Job 8: fast mode runs three updates a frame while on. */
	@Test
	public void fastMode_threeUpdatesAFrame() {
		GameScene g = newGame();
		// While fast mode is on, each counted update runs three game updates, so 10 ticks add 30.
		tap(EVT_FAST);
		long t = g.mode_tick;
		ticks(10);
		assertEquals(t + 30, g.mode_tick);
		assertTrue(sel(EVT_FAST));
		tap(EVT_FAST);
		t = g.mode_tick;
		ticks(10);
		assertEquals(t + 10, g.mode_tick);
	}

	/**
	 * Reads the button's selected state, which marks the active power, strategy or fast mode.
	 */
	private boolean sel(int id) {
		return ((com.bravanor.andengine.entity.ui.Button) button(id)).isSelected();
	}

	/**
	 * The straight-line distance from the playfield centre.
	 */
	private static float dist(EnemyEntity e) {
		return (float) Math.hypot(e.getX() - GameScene.getCX(), e.getY() - GameScene.getCY());
	}
}
