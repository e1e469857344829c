/*
 * Tower spec whose special stat is a critical chance, rolled by crits() and raised in tiers by
 * upgradeCrit. upgradeUnique and getUpgradeUniqueCost route the generic upgrade calls here, and
 * XML save and load are layered on TowerSpec. The static cost is shared by every instance and is
 * reset from XML on load.
 */
package com.bravanor.spira2.game.tower;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.R;

import org.andengine.util.math.MathUtils;
import org.w3c.dom.Node;

public class NukeSpec extends TowerSpec {
	public static final int CRIT_MULTI = 12;
	public static final int COST = 500;
	public static final String NODE_NAME = "nukeSpec";
	private float crit = 0.05F;
	private long critCost = 300;
	public static int cost = NukeSpec.COST;

	public NukeSpec() {
		super();
		damage = 120;
		range = 165;
		realRange = LAF.mInt(range);
		rate = 50;
		sellPrice = cost / 2;
	}

	public NukeSpec(Node n) {
		super(n);
		crit = XMLUtil.getAttrAsFloat(n, "crit");
		critCost = XMLUtil.getAttrAsLong(n, "critCost");
		cost = XMLUtil.getAttrAsInt(n, "cost");
	}

	@Override
	public void writeXML(StringBuffer buf) {
		buf.append("<").append(NODE_NAME);
		writeXMLAttrs(buf);
		buf.append("/>");
	}

	public void writeXMLAttrs(StringBuffer buf) {
		XMLUtil.writeXMLAttr(buf, "crit", crit);
		XMLUtil.writeXMLAttr(buf, "critCost", critCost);
		XMLUtil.writeXMLAttr(buf, "cost", cost);
		super.writeXMLAttrs(buf);
	}

	@Override
	public float[] getColour() {
		return new float[] { 0.8f, 0.4f, 0.1f };
	}

	@Override
	public String getUniqueName() {
		return GameManager.getInst().getStringResource(R.string.game_attr_nukeCrit);
	}

	@Override
	public String getUniqueValueDisplay() {
		return FormatUtil.asPercent(crit) + "%";
	}

	@Override
	public long getUpgradeUniqueCost() {
		return getUpgradeCritCost();
	}

	@Override
	public void upgradeUnique() {
		upgradeCrit();
	}

	public boolean crits() {
		// True with a probability of about crit, since nextFloat returns a value in [0,1).
		return MathUtils.RANDOM.nextFloat() <= crit;
	}

	public float getCrit() {
		return crit;
	}

	public long getUpgradeCritCost() {
		return critCost;
	}

	public void upgradeCrit() {
		// The increment tier follows crit before the upgrade and shrinks from 0.05 to 0.01 as crit
		// grows.
		if (crit < .29F) {
			crit += 0.05;
		} else if (crit < .47F) {
			crit += 0.03;
		} else if (crit < .8F) {
			crit += 0.02;
		} else {
			crit += 0.01;
		}
		// Once crit passes 0.45, each upgrade also cuts rate by 2, stopping once rate is 24 or
		// less.
		if (crit > .45F && rate > 24) {
			rate -= 2;
		}
		sellPrice += critCost * UPGRADE_DEVAL;
		// The cost tier follows the new crit, and the result is truncated: from the start, crit
		// 0.05 becomes 0.10 and critCost 300 becomes 400.
		if (crit < .15F) {
			critCost = (int) (critCost * 1.3333334F);
		} else if (crit < .7F) {
			critCost = (int) (critCost * 1.5F);
		} else if (crit < .8F) {
			critCost = (int) (critCost * 1.66F);
		} else {
			critCost = (int) (critCost * 2.0F);
		}
	}

}
