/*
 * Pages through the given help strings one at a time. The constructor adds the title bar, an empty
 * page entity and two half-width buttons across the bottom, then builds page 0, so pages must hold
 * at least one string. Button touches are queued by the scene and handled on the next update in
 * manageDifferedEvent, which moves pageNum by one and rebuilds the page.
 */
package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

/**
 * Help screen: one text page at a time on the page entity, previous/next buttons at the bottom,
 * and the acknowledgement on the last page.
 */
public class BaseHelpScene extends BaseScene {
	static final int EVT_PREV = 9300, EVT_NEXT = 9301;

	protected String[] pages;
	protected String ack;
	protected int pageNum = 0;
	protected Entity page;
	Button prevButton, nextButton;

	public BaseHelpScene(String[] pages, String ack) {
		this.pages = pages;
		this.ack = ack;
		attachToHUDStdTitleBar(R.string.title_help);
		page = new Entity();
		attachChild(page);
		EntityHelper.LayoutHelper l = EntityHelper.getLayoutHelper();
		// The buttons sit one pad above the bottom edge, and the ack text on the last page is
		// placed relative to their y.
		float y = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;
		prevButton = new Button(EVT_PREV, this, l.X2_1, y, l.S2, AssetManager.getInst().getFont("gui_std"), R.string.gen_prev);
		attachChild(prevButton);
		nextButton = new Button(EVT_NEXT, this, l.X2_2, y, l.S2, AssetManager.getInst().getFont("gui_std"), R.string.gen_next);
		attachChild(nextButton);
		// buildPage reads prevButton.getY(), so it can run only after both buttons exist.
		buildPage();
	}

	/**
	 * Shows page pageNum.
	 */
	protected void buildPage() {
		page.detachChildren();
		page.attachChild(EntityHelper.newText(LAF.PAD_X, FIRST_Y_AFTER_BANNER + LAF.PAD_Y, "gui_std", LAF.TEXT_COLOR, pages[pageNum]));
		if (pageNum == pages.length - 1) {
			Text t = EntityHelper.newText(LAF.PAD_X, 0, "gui_std", LAF.TEXT_REL_COLOR, ack);
			// ack is placed two pads above the buttons using its own height, so text with more
			// lines grows upward.
			t.setY(prevButton.getY() - LAF.PAD_Y * 2 - t.getHeight());
			page.attachChild(t);
		}
		// Disabling at both ends keeps pageNum within 0 to pages.length - 1, because the event
		// handlers step it without bounds checks. With a single page both buttons are disabled.
		prevButton.setDisabled(pageNum == 0);
		nextButton.setDisabled(pageNum == pages.length - 1);
	}

	@Override
	protected boolean manageDifferedEvent(DifferedEvent evt) {
		switch (evt.getId()) {
		case EVT_PREV:
			pageNum--;
			buildPage();
			return true;
		case EVT_NEXT:
			pageNum++;
			buildPage();
			return true;
		default:
			return super.manageDifferedEvent(evt);
		}
	}
}
