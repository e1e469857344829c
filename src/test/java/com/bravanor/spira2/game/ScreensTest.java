/*
 * Walks the title's other screens: practice, statistics, local high scores, options, help and buy.
 * Screens are reached through the title menus or set directly with `GameManager.setScene`, which
 * is how a screen is rebuilt after a stat or paid state changes. Buttons are found by the `Text`
 * they hold and pressed through the render view, or tapped by event id. Stats rows are read as the
 * text that comes right after their label. `Stats`, `HiScores`, `Options` and `TestBilling` are
 * process-wide, so each test sets the values it needs before opening a screen.
 */
package com.bravanor.spira2.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;
import com.bravanor.play.billing.BillingService;
import com.bravanor.play.billing.TestBilling;
import com.bravanor.spira2.GameTest;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.entity.EnemySprite;
import com.google.android.gms.games.Games;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.junit.Test;

public class ScreensTest extends GameTest {

	/**
	 * Practice is reached from the Play menu, and every other screen straight from the title.
	 */
	private void open(int menuId) {
		if (menuId == TitleScene.MENU_PRACTICE)
			tapMenu(TitleScene.MENU_PLAY);
		tapMenu(menuId);
	}

	/** Taps the button showing the label. */
	private void tapLabel(String label) {
		touch(labelled(label));
	}

	private Button labelled(String label) {
		// Returns the first `Button` parent of a `Text` with exactly this label, and fails the
		// test if there is none.
		for (IEntity e : entities())
			if (e instanceof Text && ((Text) e).getText().toString().equals(label) && e.getParent() instanceof Button)
				return (Button) e.getParent();
		throw new AssertionError("no button " + label);
	}

	/** Touch down and up on the shape through the render view, without advancing time. */
	private void press(RectangularShape s) {
		View view = activity.findViewById(R.id.rendersurfaceview);
		float[] c = s.convertLocalToSceneCoordinates(s.getWidth() / 2, s.getHeight() / 2);
		// Scene coordinates are scaled to view pixels by view size over camera size. For example,
		// a 1280-pixel view over a 640-wide camera doubles x. A view with no size yet uses 1.
		float fx = view.getWidth() > 0 ? view.getWidth() / GameManager.getInst().getCameraWidth() : 1;
		float fy = view.getHeight() > 0 ? view.getHeight() / GameManager.getInst().getCameraHeight() : 1;
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// DOWN and UP carry the same timestamp, so no game update runs between them.
			MotionEvent e = MotionEvent.obtain(t, t, action, c[0] * fx, c[1] * fy, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** The text shown right after the label (a stats row's value). */
	private String row(String label) {
		List<String> t = texts();
		int i = t.indexOf(label);
		// Relies on `texts()` listing each value right after its label.
		assertTrue("no row " + label, i >= 0 && i + 1 < t.size());
		return t.get(i + 1);
	}

	/** Job 14: an unlocked practice level starts with its setup, shows "practice" and saves no score. */
	@Test
	public void practiceStartsLevelWithSetupAndSavesNoScore() {
		start();
		Stats.getInst().setStat("HLV", 17);
		open(TitleScene.MENU_PRACTICE);
		assertTrue(scene() instanceof PracticeScene);
		tap(PracticeScene.EVT_LEVEL_17);
		GameScene g = (GameScene) scene();
		assertTrue(g.isPractice());
		// Practice level 17 starts at index 16 with its own bank, interest, power and lives.
		assertEquals(16, g.level);
		assertEquals(15000, g.bank);
		assertEquals(0.06f, g.interest, 1e-6);
		assertEquals(100, g.powerLevel);
		assertEquals(12, g.lives);
		assertTrue(shows(string(R.string.game_practice)));
		assertTrue(shows(string(R.string.game_hud_level, 17)));
		ticks(95);
		// Lives go to zero only after the level is in play, so game over follows within the next
		// updates.
		g.lives = 0;
		ticks(100);
		assertTrue(scene() instanceof TitleScene);
		assertTrue(HiScores.getInst().getScores().isEmpty());
		assertEquals(17, Stats.getInst().getStatAsInt("HLV"));
		assertEquals(0, Stats.getInst().getStatAsLong("GCP"));
		// Practice writes no score, stat or leaderboard entry. -1 means no best score.
		assertEquals(-1, Games.getBestScore(string(R.string.leaderboard_high_score)));
	}

	/** Rule: each practice button locks below its HLV threshold and, for Pro ones, without pro; each starts its own level. */
	@Test
	public void practiceLocksAndLevels() {
		start();
		// These arrays run in parallel: each button id with its level, whether it needs pro, and
		// its starting bank.
		int[] ids = { PracticeScene.EVT_LEVEL_1, PracticeScene.EVT_LEVEL_1A, PracticeScene.EVT_LEVEL_17, PracticeScene.EVT_LEVEL_33,
				PracticeScene.EVT_LEVEL_65, PracticeScene.EVT_LEVEL_73, PracticeScene.EVT_LEVEL_81 };
		int[] levels = { 1, 1, 17, 33, 65, 73, 81 };
		boolean[] pro = { false, true, false, false, true, true, true };
		long[] banks = { 1250, 250000, 15000, 75000, 1000000, 2000000, 4000000 };
		for (boolean paid : new boolean[] { false, true }) {
			if (paid)
				TestBilling.setPaid("spira2_pro");
			for (int hlv : new int[] { 0, 1, 16, 17, 32, 33, 64, 65, 72, 73, 80, 81 }) {
				Stats.getInst().setStat("HLV", hlv);
				GameManager.getInst().setScene(new PracticeScene());
				for (int i = 0; i < ids.length; i++)
					assertEquals("HLV " + hlv + " pro " + paid + " level " + levels[i],
							hlv < levels[i] || (pro[i] && !paid), button(ids[i]).isDisabled());
			}
		}
		// The loop above ends paid with HLV 81, so every button can be tapped here.
		for (int i = 0; i < ids.length; i++) {
			GameManager.getInst().setScene(new PracticeScene());
			tap(ids[i]);
			GameScene g = (GameScene) scene();
			assertEquals(levels[i] - 1, g.level);
			assertEquals(banks[i], g.bank);
		}
		Stats.getInst().setStat("HLV", 0);
		GameManager.getInst().setScene(new PracticeScene());
		// Level 1 is locked at HLV 0, so the tap leaves practice open.
		tap(PracticeScene.EVT_LEVEL_1);
		assertTrue(scene() instanceof PracticeScene);
	}

	/** Job 15: the statistics rows from the stored stats, and the local high scores page. */
	@Test
	public void statsShowsRowsAndLocalScores() {
		start();
		Stats s = Stats.getInst();
		s.setStat("GST", 5);
		s.setStat("GCP", 2);
		s.setStat("TEN", 345);
		s.setStat("TBN", 1234);
		s.setStat("TIN", 99);
		s.setStat("TPW", 7);
		s.setStat("HLV", 23);
		// Play time is stored in 30ths of a second. 3723 seconds shows as 1:02:03.
		s.setStat("TTI", 3723 * 30);
		s.save();
		open(TitleScene.MENU_STATS);
		assertTrue(scene() instanceof StatsScene);
		assertEquals("5", row(string(R.string.stat_gamesstarted)));
		assertEquals("2", row(string(R.string.stat_gamescomplete)));
		assertEquals("345", row(string(R.string.stat_totalenemies)));
		assertEquals("$1234", row(string(R.string.stat_totalbounty)));
		assertEquals("$99", row(string(R.string.stat_totalinterest)));
		assertEquals("7", row(string(R.string.stat_totalpowers)));
		assertEquals("23", row(string(R.string.stat_highlevel)));
		assertEquals("1:02:03", row(string(R.string.stat_totalplaytime)));
		// Accepts values such as "29.9/30" or "30/30".
		assertTrue(row(string(R.string.stat_fps)).matches("[1-9][0-9]?([.,][0-9])?/30"));

		tapLabel(string(com.bravanor.andengine.R.string.stats_localscores));
		assertTrue(shows(string(com.bravanor.andengine.R.string.stats_nolocal)));
		HiScores h = HiScores.getInst();
		h.add(h.new Score(300, 5));
		h.add(h.new Score(1200, 12));
		h.add(h.new Score(800, 9));
		h.save();
		tapLabel(string(com.bravanor.andengine.R.string.stats_statistics));
		// The statistics page shows no scores.
		assertFalse(shows("1200"));
		tapLabel(string(com.bravanor.andengine.R.string.stats_localscores));
		List<String> t = texts();
		int i = t.indexOf("1.");
		// Scores are listed best first with rank and level, so the order in which they were added
		// does not matter.
		assertEquals(List.of("1.", "1200", "L12", "2.", "800", "L9", "3.", "300", "L5"), t.subList(i, i + 9));
	}

	/** Rule: high scores are kept best first (ties after the older), at most ten, across a new activity. */
	@Test
	public void hiScoresOrderedAndBounded() {
		start();
		HiScores h = HiScores.getInst();
		// Twelve scores are added, but ten are kept. The two 900s keep their order, level 2 before
		// level 5, and 10 and 20 drop off.
		long[] add = { 50, 900, 10, 700, 900, 300, 20, 600, 400, 800, 100, 500 };
		for (int i = 0; i < add.length; i++)
			h.add(h.new Score(add[i], i + 1));
		h.save();
		controller.pause().stop().destroy();
		start();
		List<HiScores.Score> s = HiScores.getInst().getScores();
		long[] want = { 900, 900, 800, 700, 600, 500, 400, 300, 100, 50 };
		assertEquals(want.length, s.size());
		for (int i = 0; i < want.length; i++)
			assertEquals(want[i], s.get(i).getScore());
		assertEquals(2, s.get(0).getLevel());
		assertEquals(5, s.get(1).getLevel());
	}

	/** Job 16: toggles persist across a new activity; ad type shows for non-pro; clear stats asks and clears on Yes. */
	@Test
	public void optionsPersistAndClearOnYes() {
		start();
		open(TitleScene.MENU_OPTIONS);
		OptionsScene o = (OptionsScene) scene();
		// Defaults: sound on, pause-on-new-level off, background animation on.
		assertTrue(o.sfxCheck.isSelected());
		assertFalse(o.pauseOnNewLvlCheck.isSelected());
		assertTrue(o.bgAnimCheck.isSelected());
		assertTrue(shows("Full screen"));
		tap(OptionsScene.EVT_SFX);
		tap(OptionsScene.EVT_PAUSEONNEWLVL);
		tap(OptionsScene.EVT_BGANIM);
		// Destroying the activity and starting again proves that the toggles were stored.
		controller.pause().stop().destroy();

		start();
		assertFalse(Options.getInst().getOptionAsBool("sfx", true));
		open(TitleScene.MENU_OPTIONS);
		o = (OptionsScene) scene();
		assertFalse(o.sfxCheck.isSelected());
		assertTrue(o.pauseOnNewLvlCheck.isSelected());
		assertFalse(o.bgAnimCheck.isSelected());

		Stats.getInst().setStat("GST", 3);
		Stats.getInst().save();
		tap(OptionsScene.EVT_CLRSTATS);
		assertTrue(shows(string(com.bravanor.andengine.R.string.gen_areYouSure)));
		// Clear stats only asks, and the stats change only after Yes.
		assertEquals(3, Stats.getInst().getStatAsLong("GST"));
		tap(OptionsScene.EVT_DO_CLRSTATS);
		assertNull(o.yesNoDialog);
		assertEquals(0, Stats.getInst().getStatAsLong("GST"));
	}

	/** Rule: No keeps stats and scores, Yes clears scores, the open dialog swallows other controls; pro hides the ad type. */
	@Test
	public void optionsConfirmationPaths() {
		start();
		Stats.getInst().setStat("GST", 3);
		Stats.getInst().save();
		HiScores h = HiScores.getInst();
		h.add(h.new Score(100, 2));
		h.save();
		open(TitleScene.MENU_OPTIONS);
		OptionsScene o = (OptionsScene) scene();
		tap(OptionsScene.EVT_CLRSTATS);
		tap(OptionsScene.EVT_DO_CANCEL);
		assertNull(o.yesNoDialog);
		tap(OptionsScene.EVT_CLRSCORES);
		tap(OptionsScene.EVT_DO_CANCEL);
		assertEquals(3, Stats.getInst().getStatAsLong("GST"));
		assertEquals(1, HiScores.getInst().getScores().size());

		tap(OptionsScene.EVT_CLRSCORES);
		touch(o.sfxCheck);
		// With the dialog open these touches do nothing, so sound stays selected.
		touch(o.clrStatsButton);
		assertTrue(o.sfxCheck.isSelected());
		tap(OptionsScene.EVT_DO_CLRSCORES);
		assertNull(o.yesNoDialog);
		assertTrue(HiScores.getInst().getScores().isEmpty());
		assertEquals(3, Stats.getInst().getStatAsLong("GST"));

		TestBilling.setPaid("spira2_pro");
		// The screen is rebuilt so that it reads the new paid state, which hides the ad type.
		GameManager.getInst().setScene(new OptionsScene());
		assertFalse(shows("Full screen"));
	}

	/** Job 17: eleven help pages with previous/next; page 6 shows the four enemy types; the acknowledgement last. */
	@Test
	public void helpPages() {
		start();
		open(TitleScene.MENU_HELP);
		assertTrue(scene() instanceof HelpScene);
		String prev = string(com.bravanor.andengine.R.string.gen_prev), next = string(com.bravanor.andengine.R.string.gen_next);
		assertTrue(shows(string(R.string.help_page1)));
		assertTrue(labelled(prev).isDisabled());
		int[] enemy = { R.string.help_enemy_standard, R.string.help_enemy_standard_desc, R.string.help_enemy_fast,
				R.string.help_enemy_fast_desc, R.string.help_enemy_hard, R.string.help_enemy_hard_desc, R.string.help_enemy_bonus,
				R.string.help_enemy_bonus_desc, R.string.help_enemy_bonus_desc2, R.string.help_enemy_bonus_desc3 };
		int pages = 1;
		// Pages forward until Next is disabled. Only page 6 shows the four enemy sprites and
		// texts, and only page 11 shows the acknowledgement.
		while (!labelled(next).isDisabled()) {
			tapLabel(next);
			pages++;
			int sprites = 0;
			for (IEntity e : entities())
				sprites += e instanceof EnemySprite ? 1 : 0;
			assertEquals(pages == 6 ? 4 : 0, sprites);
			for (int id : enemy)
				assertEquals(pages == 6, shows(string(id)));
			assertEquals(pages == 11, shows(string(R.string.about_ack)));
		}
		assertEquals(11, pages);
		assertTrue(shows(string(R.string.help_page11)));
		tapLabel(prev);
		assertTrue(shows(string(R.string.help_page10)));
		assertFalse(labelled(next).isDisabled());
	}

	/** Job 18: Buy asks billing, shows the wait text, comes back unbought; an owned product shows the owned band. */
	@Test
	public void buyAsksBillingAndShowsOwned() {
		start();
		open(TitleScene.MENU_BUY);
		BuyScene b = (BuyScene) scene();
		assertTrue(shows(string(R.string.buy_pro_title)));
		assertTrue(shows(string(com.bravanor.andengine.R.string.buy_current_none)));
		// `press` runs no update, so the wait text shows only after the next tick, with the button
		// disabled meanwhile.
		press(b.buyProButton);
		ticks(1);
		assertTrue(shows(string(com.bravanor.andengine.R.string.buy_wait)));
		assertTrue(b.buyProButton.isDisabled());
		// Billing answers within two more updates without a purchase, so the screen returns to
		// "none" and the button works again.
		ticks(2);
		assertFalse(shows(string(com.bravanor.andengine.R.string.buy_wait)));
		assertTrue(shows(string(com.bravanor.andengine.R.string.buy_current_none)));
		assertFalse(b.buyProButton.isDisabled());
		assertFalse(BillingService.isOwned("spira2_pro"));

		TestBilling.setPaid("spira2_pro");
		activity.onBackPressed();
		// Going back to the title and reopening Buy rebuilds the screen with the paid state, so it
		// shows the owned band and has no buy button.
		ticks(3);
		open(TitleScene.MENU_BUY);
		assertTrue(shows(string(R.string.buy_pro_done)));
		assertNull(((BuyScene) scene()).buyProButton);
	}
}
