package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Checkbox;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;

/**
 * Options screen base: title bar, the ad-type choice (option "adFull") and clearing of scores and
 * stats.
 */
public class BaseOptionsScene extends BaseScene {
	static final int EVT_AD_BANNER = 9200, EVT_AD_FULL = 9201;

	Checkbox adBannerCheck, adFullCheck;

	public BaseOptionsScene() {
		attachToHUDStdTitleBar(R.string.title_options);
	}

	/**
	 * Draws the ad-type row below the option row at y: labels over the two boxes at x2 and x3,
	 * the row label at x. Returns the y below it.
	 */
	protected float drawAdTypeOption(float x, float x2, float x3, float y) {
		y += LAF.BUTTON_HEIGHT * 0.6f + LAF.PAD_Y * 2;
		attachChild(EntityHelper.newText(x2, y, "gui_std", LAF.TEXT_REL_COLOR, "Banner"));
		attachChild(EntityHelper.newText(x3, y, "gui_std", LAF.TEXT_REL_COLOR, "Full screen"));
		y += LAF.FONT_GUI_STD_H + LAF.PAD_Y * 2;
		attachChild(EntityHelper.newText(x, y, "gui_std", LAF.TEXT_COLOR, "Ads"));
		adBannerCheck = new Checkbox(EVT_AD_BANNER, this, x2, y - LAF.mFloat(10), LAF.BUTTON_HEIGHT, LAF.BUTTON_HEIGHT);
		attachChild(adBannerCheck);
		adFullCheck = new Checkbox(EVT_AD_FULL, this, x3, y - LAF.mFloat(10), LAF.BUTTON_HEIGHT, LAF.BUTTON_HEIGHT);
		attachChild(adFullCheck);
		setAdFull(Options.getInst().getOptionAsBool("adFull", true));
		return y + LAF.BUTTON_HEIGHT;
	}

	void setAdFull(boolean full) {
		adBannerCheck.setSelected(!full);
		adFullCheck.setSelected(full);
	}

	protected void doClearScores() {
		HiScores.getInst().clear();
		HiScores.getInst().save();
	}

	protected void doClearStats() {
		Stats.getInst().clear();
		Stats.getInst().save();
	}

	@Override
	protected boolean manageDifferedEvent(DifferedEvent evt) {
		if (evt.getId() != EVT_AD_BANNER && evt.getId() != EVT_AD_FULL)
			return super.manageDifferedEvent(evt);
		boolean full = evt.getId() == EVT_AD_FULL;
		setAdFull(full);
		Options.getInst().setOption("adFull", "" + full);
		Options.getInst().save();
		return true;
	}
}
