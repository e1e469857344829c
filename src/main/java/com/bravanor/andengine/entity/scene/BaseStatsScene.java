/*
 * Shows one of two pages in a shared page entity, rebuilding it from scratch on each switch. The
 * statistics page gets its rows from a subclass that overrides buildStatisticsPage and calls
 * addStat. The scores page lists HiScores entries. The two selectable buttons exist only when
 * localScores is true; otherwise they stay null, and showPage skips their selection state. Button
 * touches reach manageDifferedEvent on the update thread.
 */
package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.HiScores;

import java.util.List;

import org.andengine.entity.Entity;

/**
 * Stats screen: a statistics page (rows added by the subclass through addStat) and, when asked
 * for, a local high scores page, switched by two buttons at the bottom.
 */
public class BaseStatsScene extends BaseScene {
	static final int EVT_STATS = 9100, EVT_SCORES = 9101;

	/**
	 * y of the first row of a page, below its heading.
	 */
	protected float PAGE_Y_START;
	protected Entity page;
	Button statsButton, scoresButton;

	public BaseStatsScene(boolean localScores) {
		attachToHUDStdTitleBar(R.string.title_stats);
		// For example, with unscaled LAF, FIRST_Y_AFTER_BANNER = 33 + 4 + 10 = 47, and adding 34 +
		// 20 gives 101.
		PAGE_Y_START = FIRST_Y_AFTER_BANNER + LAF.FONT_GUI_MENU_H + LAF.PAD_Y * 2;
		page = new Entity();
		attachChild(page);
		if (localScores) {
			EntityHelper.LayoutHelper l = EntityHelper.getLayoutHelper();
			float y = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;
			statsButton = new Button(EVT_STATS, this, l.X2_1, y, l.S2, AssetManager.getInst().getFont("gui_std"), R.string.stats_statistics);
			// Selectable so that showPage can mark which page is on screen.
			statsButton.setSelectable(true);
			attachChild(statsButton);
			scoresButton = new Button(EVT_SCORES, this, l.X2_2, y, l.S2, AssetManager.getInst().getFont("gui_std"), R.string.stats_localscores);
			scoresButton.setSelectable(true);
			attachChild(scoresButton);
		}
		// This runs buildStatisticsPage from inside this constructor, before any subclass
		// constructor body, so an override cannot rely on fields that the subclass constructor
		// sets.
		showPage(false);
	}

	void showPage(boolean scores) {
		// Only the page children are removed, so the buttons, which are scene children, stay in
		// place.
		page.detachChildren();
		if (scores)
			buildScoresPage();
		else
			buildStatisticsPage();
		if (statsButton != null) {
			statsButton.setSelected(!scores);
			scoresButton.setSelected(scores);
		}
	}

	/**
	 * Puts the page heading; subclasses add their rows from PAGE_Y_START.
	 */
	protected void buildStatisticsPage() {
		page.attachChild(EntityHelper.newText(LAF.PAD_X, FIRST_Y_AFTER_BANNER, "gui_menu", LAF.TEXT_HI_COLOR, R.string.stats_statistics));
	}

	protected void addStat(float y, String label, String value) {
		page.attachChild(EntityHelper.newText(LAF.PAD_X, y, "gui_std", LAF.TEXT_COLOR, label));
		// Values start at 65% of the camera width, for example x = 312 on a camera 480 wide.
		page.attachChild(EntityHelper.newText(GameManager.getInst().getCameraWidth() * 0.65f, y, "gui_std", LAF.TEXT_HI_COLOR, value));
	}

	void buildScoresPage() {
		page.attachChild(EntityHelper.newText(LAF.PAD_X, FIRST_Y_AFTER_BANNER, "gui_menu", LAF.TEXT_HI_COLOR, R.string.stats_localscores));
		List<HiScores.Score> scores = HiScores.getInst().getScores();
		// An empty list shows the notice at the first row, and the loop below then adds nothing.
		if (scores.isEmpty())
			page.attachChild(EntityHelper.newText(LAF.PAD_X, PAGE_Y_START, "gui_std", LAF.TEXT_COLOR, R.string.stats_nolocal));
		EntityHelper.LayoutHelper l = EntityHelper.getLayoutHelper();
		float y = PAGE_Y_START;
		for (int i = 0; i < scores.size(); i++) {
			HiScores.Score s = scores.get(i);
			// Rank, score and level use columns 1, 2 and 4 of the four-column layout; column 3
			// stays empty.
			page.attachChild(EntityHelper.newText(l.X4_1, y, "gui_std", LAF.TEXT_COLOR, (i + 1) + "."));
			page.attachChild(EntityHelper.newText(l.X4_2, y, "gui_std", LAF.TEXT_HI_COLOR, "" + s.getScore()));
			page.attachChild(EntityHelper.newText(l.X4_4, y, "gui_std", LAF.TEXT_COLOR, "L" + s.getLevel()));
			// Each row steps down by one standard font height plus a pad, for example 22 + 10 = 32
			// unscaled.
			y += LAF.FONT_GUI_STD_H + LAF.PAD_Y;
		}
	}

	@Override
	protected boolean manageDifferedEvent(DifferedEvent evt) {
		switch (evt.getId()) {
		case EVT_STATS:
			showPage(false);
			return true;
		case EVT_SCORES:
			showPage(true);
			return true;
		default:
			return super.manageDifferedEvent(evt);
		}
	}
}
