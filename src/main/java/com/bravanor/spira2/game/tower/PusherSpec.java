/*
 * Tower spec whose special stat is push distance, raised in tiers by upgradePush. upgradeUnique
 * and getUpgradeUniqueCost route the generic upgrade calls here, and XML save and load are layered
 * on TowerSpec. The static cost is shared by every instance and is reset from XML on load.
 */
package com.bravanor.spira2.game.tower;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.R;

import org.w3c.dom.Node;

public class PusherSpec extends TowerSpec {
	public static final String NODE_NAME = "pusherSpec";
	private int push = 8;
	private long pushCost = 500;
	public static int cost = PusherSpec.COST;
	public static final int COST = 750;

	public PusherSpec() {
		super();
		damage = 40;
		range = 150;
		realRange = LAF.mInt(range);
		rate = 40;
		sellPrice = cost / 2;
	}

	public PusherSpec(Node n) {
		super(n);
		push = XMLUtil.getAttrAsInt(n, "push");
		pushCost = XMLUtil.getAttrAsLong(n, "pushCost");
		cost = XMLUtil.getAttrAsInt(n, "cost");
	}

	@Override
	public void writeXML(StringBuffer buf) {
		buf.append("<").append(NODE_NAME);
		writeXMLAttrs(buf);
		buf.append("/>");
	}

	public void writeXMLAttrs(StringBuffer buf) {
		XMLUtil.writeXMLAttr(buf, "push", push);
		XMLUtil.writeXMLAttr(buf, "pushCost", pushCost);
		XMLUtil.writeXMLAttr(buf, "cost", cost);
		super.writeXMLAttrs(buf);
	}

	@Override
	public float[] getColour() {
		return new float[] { 0.8f, 0.1f, 0.8f };
	}

	@Override
	public String getUniqueName() {
		return GameManager.getInst().getStringResource(R.string.game_attr_pushDistance);
	}

	@Override
	public String getUniqueValueDisplay() {
		return push + "";
	}

	@Override
	public long getUpgradeUniqueCost() {
		return getUpgradePushCost();
	}

	@Override
	public void upgradeUnique() {
		upgradePush();
	}

	public int getPush() {
		return push;
	}

	public long getUpgradePushCost() {
		return pushCost;
	}

	public void upgradePush() {
		// The step size follows push before the upgrade: +4 below 24, +3 below 42, then +2.
		if (push < 24) {
			push += 4;
		} else if (push < 42) {
			push += 3;
		} else {
			push += 2;
		}
		// This uses the pushCost just paid, before it is raised below.
		sellPrice += pushCost * UPGRADE_DEVAL;
		// The cost tier follows the new push, and the result is truncated: from the start, push 8
		// becomes 12, which already falls in the second tier, so 500 becomes 875.
		if (push < 12) {
			pushCost = (int) (pushCost * 1.33f);
		} else if (push < 24) {
			pushCost = (int) (pushCost * 1.75f);
		} else {
			pushCost = (int) (pushCost * 2.5f);
		}
	}
}
