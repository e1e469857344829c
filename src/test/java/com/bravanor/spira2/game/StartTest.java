/*
 * Drives the app from launch to the title menu and checks what each step shows. It covers asset
 * loading for each activity class, the load-error path when assets are absent, title menu paging,
 * the one-time move of legacy achievements to Play Games, and whether sounds and the background
 * animation follow their options. Every test uses GameTest's helpers and its shared controller and
 * activity fields. Each test starts an activity and then runs the game before reading the scene.
 * The helpers in this class only read state: menu texts, asset objects and background circles.
 */
package com.bravanor.spira2.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;
import com.bravanor.spira2.GameTest;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.background.CCircleBackground;
import com.bravanor.spira2.game.background.CCircleSprite;
import com.bravanor.spira2.game.entity.BaseEntity;
import com.bravanor.spira2.game.entity.ControlEntity;
import com.bravanor.spira2.game.entity.TextSpiraWaveEntity;
import com.bravanor.spira2.ui.activity.MainActivity;
import com.bravanor.spira2.ui.activity.MainActivityFree;
import com.bravanor.spira2.ui.activity.MainActivityPro;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends GameTest {

	/** An installation whose package lacks the game's asset files. */
	public static class NoAssetsActivity extends MainActivity {
		/**
		 * The system Resources' asset manager holds none of the game's asset files, so loading
		 * through it fails and the load-error scene is shown.
		 */
		@Override
		public AssetManager getAssets() {
			return Resources.getSystem().getAssets();
		}
	}

	/**
	 * Collects the text of each Text child in child order and skips other entities. A null scene
	 * yields an empty list, so a menu comparison fails instead of throwing.
	 */
	static List<String> menu(Scene s) {
		List<String> out = new ArrayList<>();
		for (int i = 0; s != null && i < s.getChildCount(); i++)
			if (s.getChildByIndex(i) instanceof Text)
				out.add(((Text) s.getChildByIndex(i)).getText().toString());
		return out;
	}

	/**
	 * Resolves each id through GameTest's string, keeping the order given.
	 */
	List<String> strings(int... ids) {
		List<String> out = new ArrayList<>();
		for (int id : ids)
			out.add(string(id));
		return out;
	}

	List<String> titleMenu() {
		return strings(com.bravanor.andengine.R.string.title_play, com.bravanor.andengine.R.string.title_stats,
				com.bravanor.andengine.R.string.title_options, com.bravanor.andengine.R.string.title_help,
				com.bravanor.andengine.R.string.title_buy);
	}

	/**
	 * Snapshot of the loaded assets in a fixed order, so two snapshots can be compared index by
	 * index. The range loop covers 150, 165 … 285, which is ten radii, each with a normal and a
	 * disabled region: 12 + 20 textures, plus 3 fonts and 3 sounds, 38 entries in all.
	 */
	private static List<Object> assets() {
		com.bravanor.andengine.AssetManager am = com.bravanor.andengine.AssetManager.getInst();
		List<Object> all = new ArrayList<>();
		for (String n : new String[] { "base", "tower", "tower_sel", "enemy_std", "enemy_fst", "enemy_hrd", "enemy_bns",
				"explode1", "explode2", "bg_circl_1", "bg_circl_2", "buy_probg" })
			all.add(am.getTextureRegion(n));
		for (int r = 150; r <= 285; r += 15) {
			all.add(am.getTextureRegion("range_" + r));
			all.add(am.getTextureRegion("range_dis_" + r));
		}
		for (String n : new String[] { "gui_std", "gui_menu", "gui_title" })
			all.add(am.getFont(n));
		for (String n : new String[] { "hit", "laser", "explode" })
			all.add(am.getSound(n));
		return all;
	}

	/**
	 * Reads CCircleBackground's private circles list by reflection. f.get throws if the scene's
	 * background is not a CCircleBackground.
	 */
	private static List<?> circles(Scene s) throws Exception {
		Field f = CCircleBackground.class.getDeclaredField("circles");
		f.setAccessible(true);
		return (List<?>) f.get(s.getBackground());
	}

	/** Job 1: each activity loads all its assets, shows the loading scene, then the title menu over the animated background. */
	@Test
	public void eachActivityLoadsAndShowsTitle() throws Exception {
		for (Class<? extends MainActivity> cls : Arrays.asList(MainActivity.class, MainActivityFree.class, MainActivityPro.class)) {
			// Taken before create, so assertNotSame below proves that every asset object was
			// loaded again for this activity rather than reused.
			List<Object> before = assets();
			controller = Robolectric.buildActivity(cls).create();
			activity = controller.get();
			assertEquals(Arrays.asList(string(com.bravanor.andengine.R.string.title_copy), string(com.bravanor.andengine.R.string.title_loading)), texts());
			controller.start().postCreate(null).resume().visible();
			run(2000);
			List<Object> after = assets();
			for (int i = 0; i < after.size(); i++) {
				assertNotNull(cls.getSimpleName() + " asset " + i, after.get(i));
				assertNotSame(before.get(i), after.get(i));
			}
			assertTrue(scene() instanceof TitleScene);
			assertEquals(titleMenu(), menu(scene().getChildScene()));
			assertFalse(circles(scene()).isEmpty());
			boolean spiral = false;
			for (IEntity e : entities())
				spiral |= e instanceof TextSpiraWaveEntity && e.getChildCount() > 0;
			assertTrue(spiral);
			// Tearing each activity down lets the next class start from a fresh launch.
			controller.pause().stop().destroy();
		}
	}

	/** Job 2: a missing asset ends on the load-error title scene. */
	@Test
	public void missingAssetShowsLoadError() {
		start(NoAssetsActivity.class);
		run(1000);
		assertTrue(scene() instanceof TitleScene);
		assertTrue(shows(string(com.bravanor.andengine.R.string.loadError_title)));
		assertTrue(shows(string(com.bravanor.andengine.R.string.loadError_desc)));
		// On a load error no menu child scene is attached.
		assertNull(scene().getChildScene());
	}

	/** Job 3: Play pages to New game, Practice, Back (no Resume without a saved game); Back returns. */
	@Test
	public void titlePaging() {
		start();
		tapMenu(TitleScene.MENU_PLAY);
		assertEquals(strings(R.string.menu_newgame, R.string.menu_practice, R.string.menu_back), menu(scene().getChildScene()));
		tapMenu(TitleScene.MENU_BACK);
		assertEquals(titleMenu(), menu(scene().getChildScene()));
	}

	/**
	 * Polls up to 200 times, sleeping 10 ms and running the game each time, until the AMG stat
	 * turns true. On a timeout it returns quietly, and the assertion that follows reports the
	 * failure.
	 */
	private void waitForMigration() throws InterruptedException {
		for (int i = 0; i < 200 && !Stats.getInst().getStatAsBool("AMG", false); i++) {
			Thread.sleep(10);
			run(100);
		}
	}

	/** Job 19: once Play Games connects, legacy achievements move there once, flag AMG, with a toast. */
	@Test
	public void playSigninMigratesLegacyAchievementsOnce() throws Exception {
		// Seeds the stats preferences with two legacy flags set true and one false. The test
		// expects exactly two unlocked achievements and a toast counting two.
		RuntimeEnvironment.getApplication().getSharedPreferences("and_spira2_stats", Context.MODE_PRIVATE).edit()
				.putString("HCH", "true").putString("L64", "true").putString("HDM", "false").commit();
		start();
		waitForMigration();
		assertTrue(Stats.getInst().getStatAsBool("AMG", false));
		List<String> unlocked = new ArrayList<>();
		for (Achievement a : Games.loadAchievements().getAchievements())
			if (a.getState() == Achievement.STATE_UNLOCKED)
				unlocked.add(a.getAchievementId());
		assertEquals(strings(R.string.achievement_chain_focus, R.string.achievement_compete), unlocked);
		assertEquals("2 Achievements Migrated", ShadowToast.getTextOfLatestToast());

		// Clearing and reconnecting Play Games, then returning to the title, would run the
		// migration again. Because AMG is already set, no achievement appears and no new toast is
		// shown.
		Games.reset();
		Games.connect();
		int toasts = ShadowToast.shownToastCount();
		com.bravanor.andengine.GameManager.getInst().setTitleSceneNextTick();
		Thread.sleep(200);
		run(1000);
		assertTrue(Games.loadAchievements().getAchievements().isEmpty());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	/** Job 21: sounds play only while the sfx option is on; the background animates only while its option is on. */
	@Test
	public void soundAndBackgroundFollowOptions() throws Exception {
		start();
		List<?> circles = circles(scene());
		CCircleSprite c = (CCircleSprite) circles.get(0);
		// With bganim on, the first circle's scale shrinks over 500 of run time. With it off, the
		// scale must stay exactly the same (delta 0).
		float scale = c.getScaleX();
		run(500);
		assertTrue(c.getScaleX() < scale);
		Options.getInst().setOption("bganim", "false");
		scale = c.getScaleX();
		run(500);
		assertEquals(scale, c.getScaleX(), 0);

		tapMenu(TitleScene.MENU_PLAY);
		tapMenu(TitleScene.MENU_NEWGAME);
		// Selects the center slot and buys a Rapid tower, so something fires at the first wave.
		tap(BaseEntity.EVT_SEL_CENTER);
		tap(ControlEntity.EVT_BUY_RAPID);
		Sound laser = com.bravanor.andengine.AssetManager.getInst().getSound("laser");
		Sound explode = com.bravanor.andengine.AssetManager.getInst().getSound("explode");
		ticks(850);
		int shots = laser.getPlayCount(), kills = explode.getPlayCount();
		assertTrue(shots > 0 && kills > 0);
		// With sfx off the game keeps running: the score still rises, but the laser and explode
		// play counts stay fixed.
		Options.getInst().setOption("sfx", "false");
		GameScene g = (GameScene) scene();
		long score = g.score;
		ticks(300);
		assertTrue(g.score > score);
		assertEquals(shots, laser.getPlayCount());
		assertEquals(kills, explode.getPlayCount());
	}
}
