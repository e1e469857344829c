/*
 * Tower spec whose special stat is highlight, paired with a bounty multiplier, and both rise
 * together on each upgrade. upgradeUnique and getUpgradeUniqueCost route the generic upgrade calls
 * here, and XML save and load are layered on TowerSpec. The static cost is shared by every
 * instance and is reset from XML on load.
 */
package com.bravanor.spira2.game.tower;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.R;

import org.w3c.dom.Node;

public class GoldSpec extends TowerSpec {
	public static final String NODE_NAME = "goldSpec";
	private int highlight = 30;
	private long highlightCost = 400;
	private float bountyMulti = 1.5F;
	public static int cost = GoldSpec.COST;
	public static final int COST = 1000;

	public GoldSpec() {
		super();
		damage = 100;
		range = 165;
		realRange = LAF.mInt(range);
		rate = 50;
		sellPrice = cost / 2;
	}

	public GoldSpec(Node n) {
		super(n);
		highlight = XMLUtil.getAttrAsInt(n, "highlight");
		highlightCost = XMLUtil.getAttrAsLong(n, "highlightCost");
		bountyMulti = XMLUtil.getAttrAsFloat(n, "bountyMulti");
		cost = XMLUtil.getAttrAsInt(n, "cost");
	}
	
	@Override
	public void writeXML(StringBuffer buf) {
		buf.append("<").append(NODE_NAME);
		writeXMLAttrs(buf);
		buf.append("/>");
	}
	
	public void writeXMLAttrs(StringBuffer buf) {
		XMLUtil.writeXMLAttr(buf, "highlight", highlight);
		XMLUtil.writeXMLAttr(buf, "highlightCost", highlightCost);
		XMLUtil.writeXMLAttr(buf, "bountyMulti", bountyMulti);
		XMLUtil.writeXMLAttr(buf, "cost", cost);
		super.writeXMLAttrs(buf);
	}

	@Override
	public float[] getColour() {
		return new float[] { 0.9f, 0.9f, 0.1f };
	}

	@Override
	public String getUniqueName() {
		return GameManager.getInst().getStringResource(R.string.game_attr_goldTime);
	}

	@Override
	public String getUniqueValueDisplay() {
		// Shows highlight divided by 30 with an s suffix, so the starting 30 shows as one second
		// and each upgrade adds a third of a second.
		return FormatUtil.asLimitedDp(highlight / 30F, 2) + "s";
	}

	@Override
	public long getUpgradeUniqueCost() {
		return getUpgradeHighlightCost();
	}

	@Override
	public void upgradeUnique() {
		upgradeHighlight();
	}

	public float getBounyMulti() {
		return bountyMulti;
	}

	public int getHighlight() {
		return highlight;
	}

	public long getUpgradeHighlightCost() {
		return highlightCost;
	}

	public void upgradeHighlight() {
		// Each upgrade adds 10 to highlight and 0.05 to bountyMulti, with no upper limit.
		highlight += 10;
		bountyMulti += 0.05;
		sellPrice += highlightCost * UPGRADE_DEVAL;
		// The tier follows the new highlight, and *= narrows the product back to long: 400 becomes
		// 480 at 40, 576 at 50 and 691 at 60, then it grows by 1.33.
		if (highlight <= 60) {
			highlightCost *= 1.2F;
		} else if (highlight <= 120) {
			highlightCost *= 1.33F;
		} else {
			highlightCost *= 1.5F;
		}
	}

}
