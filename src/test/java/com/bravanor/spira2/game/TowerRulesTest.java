/*
 * Checks the game's numeric rules by building game states directly and asserting exact values. It
 * covers XML round trips of tower specs and waves, purchase prices and their rise, upgrade costs
 * and sell prices, power costs, target selection and on-hit effects. newGame swaps in a fixed wave
 * that tests fill with enemies placed by enemy(). tower() always sets slot 4 of the base, so each
 * call replaces the previous tower there. TowerSpec prices are read and raised per Type, not per
 * tower, so a rise made in one test step persists for later steps that use the same type.
 */
package com.bravanor.spira2.game;

import static org.junit.Assert.*;

import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.SavedState;
import com.bravanor.spira2.GameTest;
import com.bravanor.spira2.game.entity.EnemyEntity;
import com.bravanor.spira2.game.entity.EnemyWaveEntity;
import com.bravanor.spira2.game.entity.RandomDirectWaveEntity;
import com.bravanor.spira2.game.entity.SpiralOffsetWaveEntity;
import com.bravanor.spira2.game.entity.SpiralWaveEntity;
import com.bravanor.spira2.game.entity.TowerEntity;
import com.bravanor.spira2.game.entity.TowerEntity.Strategy;
import com.bravanor.spira2.game.entity.TowerEntity.Type;
import com.bravanor.spira2.game.move.DirectMovement;
import com.bravanor.spira2.game.tower.TowerSpec;

import org.junit.Test;
import org.w3c.dom.Node;

public class TowerRulesTest extends GameTest {
	static final EnemyEntity.Type STD = EnemyEntity.Type.Standard, FST = EnemyEntity.Type.Fast, HRD = EnemyEntity.Type.Hard;

	GameScene newGame() {
		start();
		tapMenu(TitleScene.MENU_PLAY);
		tapMenu(TitleScene.MENU_NEWGAME);
		GameScene g = (GameScene) scene();
		// Replaces the game's wave with a known SpiralWaveEntity, so enemies attached by tests
		// land in a wave the test controls.
		g.wave = new SpiralWaveEntity(g, 0, 1, 0, 31, 20, new EnemyEntity.Type[] { STD });
		return g;
	}

	EnemyEntity enemy(GameScene g, EnemyEntity.Type t, int level, float dx, float dy) {
		// Offsets pass through LAF.mFloat before being added to the screen center. The enemy then
		// moves straight toward the center.
		float x = GameScene.getCX() + LAF.mFloat(dx), y = GameScene.getCY() + LAF.mFloat(dy);
		EnemyEntity e = new EnemyEntity(g, t, level, new DirectMovement(x, y, GameScene.getCX(), GameScene.getCY(), 1));
		g.wave.attachChild(e);
		return e;
	}

	TowerEntity tower(GameScene g, Type t) {
		g.base.setTower(4, t);
		return g.base.getTower(4);
	}

	/**
	 * Parses written XML back into a DOM root through SavedState.
	 */
	static Node parse(StringBuffer sb) {
		return new SavedState(sb.toString()).getRoot();
	}

	/** Rule: every tower spec and its shared cost round-trip through TowerEntity's XML and upgrade alike afterwards. */
	@Test
	public void towerSpecs_roundTripXml() {
		GameScene g = newGame();
		for (Type t : Type.values()) {
			TowerEntity te = new TowerEntity(g, 0, 0);
			te.setTower(t);
			TowerSpec s = te.getSpec();
			s.upgradeDamage();
			s.upgradeDamage();
			s.upgradeRange();
			s.upgradeUnique();
			s.setStrategy(Strategy.Fast);
			// The price is raised once before writing and once after. Reading must bring back the
			// value captured in between, which shows the price is stored in the tower's XML and
			// restored on read.
			TowerSpec.incCost(t);
			int cost = TowerSpec.getCost(t);
			StringBuffer a = new StringBuffer(), b = new StringBuffer();
			te.writeXML(a);
			TowerSpec.incCost(t);
			TowerEntity back = new TowerEntity(g, 0, 0);
			back.readXML(parse(a));
			back.writeXML(b);
			assertEquals(t, back.getType());
			assertEquals(cost, TowerSpec.getCost(t));
			// A second write of the restored tower must match the first write character for
			// character.
			assertEquals(a.toString(), b.toString());
			// Four further rounds of identical upgrades on the original and the copy must leave
			// every spec value equal. This checks that the levels themselves were restored, not
			// only the current numbers.
			for (int k = 0; k < 4; k++)
				for (TowerSpec x : new TowerSpec[] { s, back.getSpec() }) {
					x.upgradeDamage();
					x.upgradeRange();
					x.upgradeUnique();
				}
			assertEquals(sig(s), sig(back.getSpec()));
		}
	}

	/**
	 * Joins every observable spec value, so a single equality compares them all.
	 */
	private static String sig(TowerSpec s) {
		return s.getStrategy() + " " + s.getDamage() + " " + s.getDamageLevel() + " " + s.getRange() + " " + s.getRealRange() + " "
				+ s.getRate() + " " + s.getLoop() + " " + s.getSellPrice() + " " + s.getUpgradeDamageCost() + " "
				+ s.getUpgradeRangeCost() + " " + s.getUpgradeUniqueCost() + " " + s.getUniqueValueDisplay();
	}

	/** Rule: the three wave kinds round-trip: a restored wave goes on spawning and moving as the original. */
	@Test
	public void waves_roundTripXml() {
		GameScene g = newGame();
		EnemyEntity.Type[] p = { STD, FST, HRD };
		EnemyWaveEntity[] waves = { new SpiralWaveEntity(g, 3, 0, 1.5f, 5, 9, p), new SpiralOffsetWaveEntity(g, 4, -1, .75f, 5, 9, p),
				new RandomDirectWaveEntity(g, 7, 9, p) };
		for (int i = 0; i < 3; i++) {
			EnemyWaveEntity w = waves[i];
			// Bonus mode, 40 updates of .033 s to spawn enemies, a slowdown on the first enemy and
			// one fewer enemy left: all of this state must survive the round trip.
			w.bonusWave();
			for (int t = 0; t < 40; t++)
				w.onUpdate(.033f);
			((EnemyEntity) w.getChildByIndex(0)).slowdown(7);
			w.decEnemiesLeft();
			StringBuffer a = new StringBuffer(), b = new StringBuffer();
			w.writeXML(a);
			Node n = parse(a);
			EnemyWaveEntity back = i == 0 ? new SpiralWaveEntity(g, n) : i == 1 ? new SpiralOffsetWaveEntity(g, n) : new RandomDirectWaveEntity(g, n);
			// At least two spawned enemies ensure the comparison covers more than one child.
			assertTrue(w.getChildCount() >= 2);
			assertEquals(w.getChildCount(), back.getChildCount());
			// After seven more identical updates, both waves must write the same XML, so the
			// restored wave behaves as the original does.
			for (int t = 0; t < 7; t++) {
				w.onUpdate(.033f);
				back.onUpdate(.033f);
			}
			a.setLength(0);
			w.writeXML(a);
			back.writeXML(b);
			assertEquals(a.toString(), b.toString());
		}
	}

	/** Rule: purchase prices, their rise per purchase and buyTower's bank check. */
	@Test
	public void towerCosts_riseAndBankChecked() {
		GameScene g = newGame();
		// Starting prices are indexed by Type ordinal, so they depend on the declaration order of
		// Type.
		int[] start = { 200, 300, 500, 500, 750, 1000, 1000, 750, 500 };
		for (Type t : Type.values())
			assertEquals(start[t.ordinal()], TowerSpec.getCost(t));
		// Each purchase multiplies the Rapid price by 1.5 and truncates: 200→300→450→675→1012
		// (1012.5), and then 1518.
		int[] rapid = { 300, 450, 675, 1012 };
		for (int c : rapid) {
			TowerSpec.incCost(Type.Rapid);
			assertEquals(c, TowerSpec.getCost(Type.Rapid));
		}
		TowerSpec.incCost(Type.Reap);
		TowerSpec.incCost(Type.Generator);
		assertEquals(1500, TowerSpec.getCost(Type.Reap));
		assertEquals(2000, TowerSpec.getCost(Type.Generator));
		// With a bank of 1011, one below the price, the purchase is refused, the bank is untouched
		// and the slot stays empty. At exactly 1012 it succeeds and leaves 0. The sell price is
		// half of the new price 1518, which is 759.
		g.selectedTower = g.base.getTower(0);
		g.bank = 1011;
		assertFalse(g.buyTower(Type.Rapid));
		assertEquals(1011, g.bank);
		assertNull(g.selectedTower.getType());
		g.bank = 1012;
		assertTrue(g.buyTower(Type.Rapid));
		assertEquals(0, g.bank);
		assertEquals(1518, TowerSpec.getCost(Type.Rapid));
		assertEquals(1518 / 2, g.selectedTower.getSpec().getSellPrice());
	}

	/** Rule: upgrade cost formulas, the range cap, and the sell price (half the price plus 90% of upgrades). */
	@Test
	public void upgradeCosts_andSellPrice() {
		GameScene g = newGame();
		TowerSpec s = tower(g, Type.Rapid).getSpec();
		// Seven damage levels. Each cost is read before its upgrade and added to the total paid.
		long[] dmgCost = { 200, 275, 350, 450, 600, 800, 1064 };
		long[] dmg = { 20, 30, 45, 67, 100, 150, 225 };
		long paid = 0;
		for (int i = 0; i < 7; i++) {
			assertEquals(dmgCost[i], s.getUpgradeDamageCost());
			assertEquals(dmg[i], s.getDamage());
			paid += s.getUpgradeDamageCost();
			s.upgradeDamage();
		}
		// After six range upgrades the cost reads -1, the cap, so the seventh upgrade is not
		// bought.
		int[] rngCost = { 250, 350, 600, 1000, 1800, 3000, -1 };
		for (int i = 0; i < 7; i++) {
			assertEquals(rngCost[i], s.getUpgradeRangeCost());
			if (i < 6) {
				paid += s.getUpgradeRangeCost();
				s.upgradeRange();
			}
		}
		// 100 is half of Rapid's starting price of 200. The remainder is 90% of all upgrade
		// spending, within 1.
		assertEquals(100 + (long) (paid * .9), s.getSellPrice(), 1);
		// Unique-upgrade cost sequences per Type ordinal. Their lengths differ per type.
		long[][] unique = { { 300, 375, 562 }, { 300, 400, 533, 799 }, { 300, 400 }, { 500, 750, 1125 }, { 500, 875 },
				{ 500, 750, 1125 }, { 400, 480, 576 }, { 400, 600, 900, 1350 }, { 400, 532 } };
		for (Type t : Type.values()) {
			s = tower(g, t).getSpec();
			long sell = s.getSellPrice();
			for (long c : unique[t.ordinal()]) {
				assertEquals(t + "", c, s.getUpgradeUniqueCost());
				s.upgradeUnique();
				// Each unique upgrade adds 90% of its cost, truncated, to the sell price: for
				// example 375 × .9 = 337.5 adds 337.
				sell += (long) (c * .9f);
			}
			assertEquals(t + "", sell, s.getSellPrice());
		}
		g.selectedTower = g.base.getTower(4);
		g.control.setControl(g.selectedTower);
		g.bank = 199;
		assertFalse(g.upgradeUnique());
		assertFalse(g.upgradeRange());
		assertFalse(g.upgradeDamage());
		assertEquals(199, g.bank);
	}

	/** Rule: power costs 40/90/150/240/360, refused below; RNG widens tower range by half. */
	@Test
	public void powerCosts() {
		GameScene g = newGame();
		TowerEntity t = tower(g, Type.Rapid);
		int[] cost = { 40, 90, 150, 240, 360 };
		for (GameScene.Power p : GameScene.Power.values()) {
			// One point below the cost, the power is refused and neither the power level nor the
			// current power changes. At exactly the cost it is accepted and the level drops to 0.
			// Only RNG changes the tower's real range, to 1.5 times the spec range, truncated.
			g.powerLevel = cost[p.ordinal()] - 1;
			assertFalse(g.usePower(p));
			assertEquals(cost[p.ordinal()] - 1, g.powerLevel);
			assertNotEquals(p, g.currentPower);
			g.powerLevel = cost[p.ordinal()];
			assertTrue(g.usePower(p));
			assertEquals(0, g.powerLevel);
			assertEquals(p, g.currentPower);
			assertEquals(p == GameScene.Power.RNG ? (int) (t.getSpec().getRealRange() * 1.5f) : t.getSpec().getRealRange(), t.getRealRange());
		}
	}

	/** Rule: Close, Hard, Weak and Fast pick their target among enemies in range. */
	@Test
	public void strategies_pickTarget() {
		GameScene g = newGame();
		TowerEntity t = tower(g, Type.Rapid);
		// Index of the only enemy that must take damage under each strategy, in ordinal order:
		// Close hits 0, the nearest at 40; Hard hits 1; Weak hits 3; Fast hits 2. Enemy 4 at 300
		// is never hit.
		int[] expect = { 0, 1, 3, 2 };
		for (Strategy s : Strategy.values()) {
			// A fresh set of enemies per strategy keeps earlier damage from affecting the hp
			// check.
			g.wave.detachChildren();
			EnemyEntity[] e = { enemy(g, HRD, 0, 0, -40), enemy(g, STD, 3, 80, 0), enemy(g, FST, 1, 0, 120),
					enemy(g, STD, 0, -100, 0), enemy(g, FST, 0, 300, 0) };
			t.getSpec().setStrategy(s);
			g.fire(t);
			for (int i = 0; i < e.length; i++)
				assertEquals(s + " " + i, i == expect[s.ordinal()], e[i].getHp() < e[i].getInitHp());
		}
	}

	/** Rule: tower effects (chain, slow, stop, push, gold, reap, generator, nuke crit), powers on hits and kill pay. */
	@Test
	public void effects_applyOnHit() {
		GameScene g = newGame();
		// Four level-5 standard enemies sit 100, 120, 160 and 400 from the center. The chain tower
		// leaves a and b at 260 while c stays at 300. The slow tower gives the first three 30 and
		// leaves d at 0.
		EnemyEntity a = enemy(g, STD, 5, 0, 100), b = enemy(g, STD, 5, 0, 120), c = enemy(g, STD, 5, 0, 160), d = enemy(g, STD, 5, 0, 400);
		g.fire(tower(g, Type.Chain));
		assertArrayEquals(new long[] { 260, 260, 300 }, new long[] { a.getHp(), b.getHp(), c.getHp() });
		g.fire(tower(g, Type.Slow));
		assertArrayEquals(new int[] { 30, 30, 30, 0 }, new int[] { a.getSlowdown(), b.getSlowdown(), c.getSlowdown(), d.getSlowdown() });
		float dist = a.getY() - GameScene.getCY();
		g.fire(tower(g, Type.Push));
		a.onUpdate(.033f);
		// Expected distance: pushed out by LAF.mInt(8), less the 1/3 closed during one .033 s
		// update.
		assertEquals(dist + LAF.mInt(8) - 1 / 3f, a.getY() - GameScene.getCY(), .01f);
		g.fire(tower(g, Type.Stop));
		assertEquals(30, a.getStop());
		TowerEntity n = tower(g, Type.Nuke);
		// 99 unique upgrades take the spec to whatever limit it keeps.
		for (int i = 0; i < 99; i++)
			n.getSpec().upgradeUnique();
		g.wave.detachChildren();
		EnemyEntity big = enemy(g, STD, 15, 0, 40);
		g.fire(n);
		// The nuke hit on the 2000-hp level-15 enemy does 12 times the tower's damage.
		assertEquals(2000 - n.getSpec().getDamage() * 12, big.getHp());
		g.powerLevel = 150;
		g.usePower(GameScene.Power.DMG);
		TowerEntity gen = tower(g, Type.Generator);
		for (int i = 0; i < 99; i++)
			gen.getSpec().upgradeUnique();
		g.fire(gen);
		// 120 × 12 is the earlier nuke hit. The generator fired under the DMG power removes
		// another 100, and the hit raises the power level from 0 to 1.
		assertEquals(2000 - 120 * 12 - 100, big.getHp());
		assertEquals(1, g.powerLevel);

		g.wave.detachChildren();
		EnemyEntity e = enemy(g, STD, 0, 0, 40);
		// MNY costs 90 and leaves the level at 0. The gold tower's kill then pays 12 × 2 × 1.5 =
		// 36, adds the enemy's score, lowers enemies left by one and gives one power point.
		g.powerLevel = 90;
		g.usePower(GameScene.Power.MNY);
		long bank = g.bank, score = g.score;
		int left = g.wave.getEnemiesLeft(), lives = g.lives;
		TowerEntity r = tower(g, Type.Gold);
		g.fire(r);
		assertEquals(bank + (int) (12 * 2 * 1.5f), g.bank);
		assertEquals(score + e.calcScore(), g.score);
		assertEquals(1, g.powerLevel);
		assertEquals(left - 1, g.wave.getEnemiesLeft());
		r = tower(g, Type.Reap);
		for (int i = 0; i < 99; i++)
			r.getSpec().upgradeUnique();
		enemy(g, STD, 0, 0, 40);
		g.fire(r);
		// A kill by the fully upgraded reap tower adds one life.
		assertEquals(lives + 1, g.lives);
	}
}
