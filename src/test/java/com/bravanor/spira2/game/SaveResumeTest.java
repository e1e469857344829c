/*
 * Checks the pause menu, storing a game on leave and restoring it with Play > Resume, and refusing
 * stored games that were altered. A stored game is the XML from `GameManager`'s saved state. The
 * tests make it by tearing the activity down through the controller's lifecycle and starting a new
 * one, and they feed altered copies back with `saveState`. A save that fails to load is dropped,
 * so the Resume entry disappears from the Play menu afterwards.
 */
package com.bravanor.spira2.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.Stats;
import com.bravanor.spira2.GameTest;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.entity.BaseEntity;
import com.bravanor.spira2.game.entity.ControlEntity;
import com.bravanor.spira2.game.entity.EnemyEntity;
import com.bravanor.spira2.game.entity.TowerEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SaveResumeTest extends GameTest {

	/**
	 * Unlike the other test classes, this does not call `start`, so every test calls `start`
	 * first.
	 */
	private GameScene newGame() {
		tapMenu(TitleScene.MENU_PLAY);
		tapMenu(TitleScene.MENU_NEWGAME);
		return (GameScene) scene();
	}

	private List<String> menu() {
		return StartTest.menu(scene().getChildScene());
	}

	/**
	 * The one update lets the scene act on the back press.
	 */
	private void back() {
		activity.onBackPressed();
		ticks(1);
	}

	/**
	 * Collects the HP of the wave's enemies in child order, so a restored game must match both the
	 * values and their order.
	 */
	private static List<Long> enemies(GameScene g) {
		List<Long> hp = new ArrayList<>();
		for (int i = 0; i < g.wave.getChildCount(); i++)
			if (g.wave.getChildByIndex(i) instanceof EnemyEntity)
				hp.add(((EnemyEntity) g.wave.getChildByIndex(i)).getHp());
		return hp;
	}

	private String stored() throws Exception {
		return GameManager.getInst().getSavedState().getXML();
	}

	/** The app is left and opened again: a new activity on the title. */
	private void restart() {
		// Tearing the activity down stores the running game, and `start` opens a new activity on
		// the title.
		controller.pause().stop().destroy();
		start();
	}

	/** Job 12: back opens the pause menu (Restart only in practice), back again resumes, Quit goes to the title. */
	@Test
	public void pauseMenu() {
		start();
		GameScene g = newGame();
		back();
		// Outside practice, the pause menu offers only Quit.
		assertEquals(Arrays.asList(string(R.string.game_menu_quit)), menu());
		long t = g.mode_tick;
		ticks(10);
		// The game is frozen while the pause menu is open.
		assertEquals(t, g.mode_tick);
		back();
		assertNull(g.getChildScene());
		ticks(10);
		assertTrue(g.mode_tick > t);
		back();
		tapMenu(GameScene.MENU_QUIT);
		assertTrue(scene() instanceof TitleScene);
		tapMenu(TitleScene.MENU_PLAY);
		assertTrue(menu().contains(string(R.string.menu_resume)));

		// HLV 1 unlocks the first practice level, whose pause menu also offers Restart.
		Stats.getInst().setStat("HLV", 1);
		tapMenu(TitleScene.MENU_PRACTICE);
		tap(PracticeScene.EVT_LEVEL_1);
		g = (GameScene) scene();
		ticks(100);
		assertEquals(GameScene.Mode.PLAY, g.mode);
		back();
		assertEquals(Arrays.asList(string(R.string.game_menu_restart), string(R.string.game_menu_quit)), menu());
		tapMenu(GameScene.MENU_RESTART);
		assertNull(g.getChildScene());
		// Restart closes the menu and sends the level back to INIT.
		assertEquals(GameScene.Mode.INIT, g.mode);
	}

	/** Job 13: leaving mid-game stores it; Play > Resume restores it, an offset wave's turn and a Hard enemy's speed included. */
	@Test
	public void saveAndResume() throws Exception {
		start();
		GameScene g = newGame();
		// Index 3 is shown as level 4 after resume.
		g.level = 3;
		tap(BaseEntity.EVT_SEL_CENTER);
		tap(ControlEntity.EVT_BUY_CHAIN);
		// 200 updates put at least four enemies on the field, so the HP comparison has something
		// to check.
		ticks(200);
		List<Long> hp = enemies(g);
		assertTrue(hp.size() >= 4);
		long bank = g.bank, score = g.score;
		int lives = g.lives;
		restart();
		tapMenu(TitleScene.MENU_PLAY);
		tapMenu(TitleScene.MENU_RESUMEGAME);
		g = (GameScene) scene();
		assertEquals(3, g.level);
		assertEquals(bank, g.bank);
		assertEquals(score, g.score);
		assertEquals(lives, g.lives);
		assertEquals(TowerEntity.Type.Chain, g.base.getTower(BaseEntity.CENTER).getType());
		assertEquals(hp, enemies(g));
		// Level 4's restored Hard enemies keep their slowed inward step.
		StringBuffer wave = new StringBuffer();
		g.wave.writeXML(wave);
		// The attribute text must equal Java's float-to-string of the slowed step exactly, so any
		// change in rounding fails this check.
		assertTrue(wave.toString().contains(" rstep=\"" + LAF.mFloat(0.14279966f) * 0.85f + "\""));
		assertTrue(shows(string(R.string.game_hud_level, 4)));

		ticks(100);
		// Pausing the controller stores the game again, now holding the wave's offset of π.
		controller.pause();
		assertTrue(stored().contains(" offset=\"" + (float) Math.PI + "\""));
	}

	/** Rules: a stored game with a changed checked field or a missing attribute is refused with the state-load-error message; a cut one is not offered. */
	@Test
	public void tamperedSaveIsRefused() throws Exception {
		start();
		GameScene g = newGame();
		ticks(100);
		controller.pause().stop().destroy();
		String xml = stored();
		String bank = " bank=\"" + g.bank + "\"";
		assertTrue(xml.contains(bank));
		// A changed bank value must fail with the checksum message, and a removed bank attribute
		// with the missing-attribute message.
		String[][] cases = { { bank, " bank=\"9999\"", string(com.bravanor.andengine.R.string.stateLoadError_descChk) },
				{ bank, "", string(com.bravanor.andengine.R.string.stateLoadError_descEx) } };
		for (String[] c : cases) {
			GameManager.getInst().saveState(xml.replace(c[0], c[1]));
			start();
			tapMenu(TitleScene.MENU_PLAY);
			tapMenu(TitleScene.MENU_RESUMEGAME);
			// After two updates the refusal has taken effect: the title is back with a toast that
			// starts with the load-error title.
			ticks(2);
			assertTrue(scene() instanceof TitleScene);
			assertTrue(ShadowToast.getTextOfLatestToast().contains(c[2]));
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(string(com.bravanor.andengine.R.string.stateLoadError_title)));
			tapMenu(TitleScene.MENU_PLAY);
			// A refused save is dropped, so Resume is gone.
			assertFalse(menu().contains(string(R.string.menu_resume)));
			controller.pause().stop().destroy();
		}
		// XML cut in half is never offered, and no error toast is needed.
		GameManager.getInst().saveState(xml.substring(0, xml.length() / 2));
		start();
		tapMenu(TitleScene.MENU_PLAY);
		assertFalse(menu().contains(string(R.string.menu_resume)));
	}
}
