/*
 * Tower spec whose special stat is a generation chance, rolled by generates() and raised in tiers
 * by upgradeGen. upgradeUnique and getUpgradeUniqueCost route the generic upgrade calls here, and
 * XML save and load are layered on TowerSpec. The static cost is shared by every instance and is
 * reset from XML when a spec is loaded.
 */
package com.bravanor.spira2.game.tower;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.R;

import org.andengine.util.math.MathUtils;
import org.w3c.dom.Node;

public class GeneratorSpec extends TowerSpec {
	public static final String NODE_NAME = "genSpec";
	private float genChance = .05F;
	private long genCost = 400;
	public static int cost = GeneratorSpec.COST;
	public static final int COST = 500;

	public GeneratorSpec() {
		super();
		damage = 50;
		range = 150;
		realRange = LAF.mInt(range);
		rate = 75;
		sellPrice = cost / 2;
	}

	public GeneratorSpec(Node n) {
		super(n);
		genChance = XMLUtil.getAttrAsFloat(n, "genChance");
		genCost = XMLUtil.getAttrAsLong(n, "genCost");
		cost = XMLUtil.getAttrAsInt(n, "cost");
	}

	@Override
	public void writeXML(StringBuffer buf) {
		buf.append("<").append(NODE_NAME);
		writeXMLAttrs(buf);
		buf.append("/>");
	}

	public void writeXMLAttrs(StringBuffer buf) {
		XMLUtil.writeXMLAttr(buf, "genChance", genChance);
		XMLUtil.writeXMLAttr(buf, "genCost", genCost);
		XMLUtil.writeXMLAttr(buf, "cost", cost);
		super.writeXMLAttrs(buf);
	}

	@Override
	public float[] getColour() {
		return new float[] { 0.82f, 0.82f, 0.85f };
	}

	@Override
	public String getUniqueName() {
		return GameManager.getInst().getStringResource(R.string.game_attr_genChance);
	}

	@Override
	public String getUniqueValueDisplay() {
		return FormatUtil.asPercent(genChance) + "%";
	}

	@Override
	public long getUpgradeUniqueCost() {
		return getUpgradeGenCost();
	}

	@Override
	public void upgradeUnique() {
		upgradeGen();
	}

	public double getGen() {
		return genChance;
	}

	public boolean generates() {
		// nextFloat returns a value in [0,1), so this is true with probability of about genChance;
		// 0.05 gives about one roll in twenty.
		return MathUtils.RANDOM.nextFloat() <= genChance;
	}

	public long getUpgradeGenCost() {
		return genCost;
	}

	public void upgradeGen() {
		// This uses the genCost just paid, before it is raised below.
		sellPrice += genCost * UPGRADE_DEVAL;
		// The tier follows genChance before the increment: 0.05 becomes 0.08 and genCost 400
		// becomes 532, while 0.19 still takes the +0.03 step to 0.22.
		if (genChance < .2F) {
			genChance += 0.03F;
			genCost = (int) (genCost * 1.33F);
		} else if (genChance < .5F) {
			genChance += 0.02F;
			genCost = (int) (genCost * 1.66F);
		} else {
			genChance += 0.01F;
			genCost = (int) (genCost * 2.0F);
		}
		// Once the chance passes 0.55, each further upgrade also raises rate by one.
		if (genChance > 0.55F) {
			rate++;
		}
	}
}
