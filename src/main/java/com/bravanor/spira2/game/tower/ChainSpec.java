/*
 * Tower spec whose special stat is the chain count. upgradeUnique and getUpgradeUniqueCost route
 * the generic upgrade calls to the chain upgrade and its price, and XML save and load are layered
 * on TowerSpec. The static cost is shared by every instance and is overwritten whenever a spec is
 * read from XML.
 */
package com.bravanor.spira2.game.tower;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.R;

import org.w3c.dom.Node;

public class ChainSpec extends TowerSpec {
	public static final String NODE_NAME = "chainSpec";
	private int chain = 1;
	private long chainCost = ChainSpec.COST;
	public static int cost = ChainSpec.COST;
	public static final int COST = 300;

	public ChainSpec() {
		super();
		damage = 40;
		range = 180;
		realRange = LAF.mInt(range);
		rate = 32;
		sellPrice = cost / 2;
	}

	public ChainSpec(Node n) {
		super(n);
		chain = XMLUtil.getAttrAsInt(n, "chain");
		chainCost = XMLUtil.getAttrAsLong(n, "chainCost");
		cost = XMLUtil.getAttrAsInt(n, "cost");
	}

	@Override
	public void writeXML(StringBuffer buf) {
		buf.append("<").append(NODE_NAME);
		writeXMLAttrs(buf);
		buf.append("/>");
	}

	public void writeXMLAttrs(StringBuffer buf) {
		XMLUtil.writeXMLAttr(buf, "chain", chain);
		XMLUtil.writeXMLAttr(buf, "chainCost", chainCost);
		XMLUtil.writeXMLAttr(buf, "cost", cost);
		super.writeXMLAttrs(buf);
	}

	@Override
	public float[] getColour() {
		return new float[] { 0.9f, 0.1f, 0.1f };
	}

	@Override
	public String getUniqueName() {
		return GameManager.getInst().getStringResource(R.string.game_attr_chain);
	}

	@Override
	public String getUniqueValueDisplay() {
		return chain + "";
	}

	@Override
	public long getUpgradeUniqueCost() {
		return getUpgradeChainCost();
	}

	@Override
	public void upgradeUnique() {
		upgradeChain();
	}

	public int getChain() {
		return chain;
	}

	public long getUpgradeChainCost() {
		return chainCost;
	}

	public void upgradeChain() {
		chain++;
		// Past chain 9, each upgrade lowers rate by one until rate reaches 20.
		if (chain > 9 && rate > 20) {
			rate--;
		}
		// This uses the chainCost just paid, before it is raised below.
		sellPrice += chainCost * UPGRADE_DEVAL;
		// The tier follows the new chain, and the result is truncated: 300 becomes 400 at chain 2,
		// 533 at chain 3, then 799 at chain 4.
		if (chain < 4) {
			chainCost = (int) (chainCost * 1.3333334F);
		} else if (chain < 16) {
			chainCost = (int) (chainCost * 1.5F);
		} else {
			chainCost = (int) (chainCost * 1.75F);
		}
	}

}
