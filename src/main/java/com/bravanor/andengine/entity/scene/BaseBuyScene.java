package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

/**
 * Store screen: the page entity is rebuilt by buildStorePage, at start and when billing answers.
 */
public class BaseBuyScene extends BaseScene {
	protected Entity page;
	Text infoText;

	public BaseBuyScene() {
		attachToHUDStdTitleBar(R.string.title_buy);
		page = new Entity();
		attachChild(page);
		buildStorePage();
	}

	/**
	 * Clears the page; tells when billing is not supported.
	 */
	protected void buildStorePage() {
		page.detachChildren();
		infoText = null;
		if (!GameManager.getInst().isSupportBilling()) {
			Text t = EntityHelper.newText(LAF.PAD_X, 0, "gui_std", LAF.TEXT_REL_COLOR, R.string.buy_nosupport);
			t.setY(GameManager.getInst().getCameraHeight() - t.getHeight() - LAF.PAD_Y * 2);
			page.attachChild(t);
		}
	}

	/**
	 * What the player owns, at y.
	 */
	protected void buildInfoText(float y) {
		String pro = GameManager.getInst().getActivity().getProProductId();
		String s = GameManager.getInst().ownProduct(pro) ? GameManager.getInst().getStringResource(R.string.buy_current, pro)
				: GameManager.getInst().getStringResource(R.string.buy_current_none);
		infoText = EntityHelper.newText(LAF.PAD_X, y, "gui_std", LAF.TEXT_COLOR, s);
		page.attachChild(infoText);
	}

	/**
	 * Shows the wait message while a purchase is pending.
	 */
	protected void switchInfoTextOnBuy() {
		if (infoText != null)
			infoText.setText(GameManager.getInst().getStringResource(R.string.buy_wait));
	}

	public void onPurchaseAnswer(String productId, boolean bought) {
		buildStorePage();
	}
}
