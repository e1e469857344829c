/*
 * Holds one tower type's stats, whose special upgrade is a rate level: each level lowers the
 * inherited rate value through a fixed table, and past level 11 getLoop returns a growing, partly
 * random count. The generic unique-upgrade hooks forward to the rate-level getter and upgrader.
 * The XML constructor and writeXMLAttrs round-trip the level, its next price and the class-wide
 * cost on top of the base attributes.
 */
package com.bravanor.spira2.game.tower;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.R;

import org.andengine.util.math.MathUtils;
import org.w3c.dom.Node;

public class RapidSpec extends TowerSpec {
  public static final String NODE_NAME = "rapidSpec";
  public static int cost = 200;

  public static final int COST = 200;

  private int rateLevel = 1;
  private long rateLevelCost = 300;

  public RapidSpec() {
    super();
    damage = 20;
    range = 195;
    realRange = LAF.mInt(range);
    rate = 16;
    // Uses the current shared cost, so at the starting 200 a new tower sells for 100.
    sellPrice = cost / 2;
  }

  public RapidSpec(final Node pNode) {
    super(pNode);
    rateLevel = XMLUtil.getAttrAsInt(pNode, "rateLevel");
    rateLevelCost = XMLUtil.getAttrAsLong(pNode, "rateLevelCost");
    // Overwrites the class-wide price for every instance, not only this one.
    cost = XMLUtil.getAttrAsInt(pNode, "cost");
  }

  @Override
  public void writeXML(final StringBuffer pStr) {
    pStr.append("<" + NODE_NAME);
    writeXMLAttrs(pStr);
    pStr.append("/>");
  }

  @Override
  public void writeXMLAttrs(final StringBuffer pStr) {
    XMLUtil.writeXMLAttr(pStr, "rateLevel", rateLevel);
    XMLUtil.writeXMLAttr(pStr, "rateLevelCost", rateLevelCost);
    XMLUtil.writeXMLAttr(pStr, "cost", cost);
    super.writeXMLAttrs(pStr);
  }

  @Override
  public float[] getColour() {
    return new float[]{0.1f, 0.8f, 0.1f};
  }

  @Override
  public String getUniqueName() {
    return GameManager.getInst().getStringResource(R.string.game_attr_rateLevel);
  }

  @Override
  public String getUniqueValueDisplay() {
    return FormatUtil.asRoman(rateLevel);
  }

  @Override
  public long getUpgradeUniqueCost() {
    return getUpgradeRateLevelCost();
  }

  @Override
  public void upgradeUnique() {
    upgradeRateLevel();
  }

  @Override
  public int getLoop() {
    int firstMin = 11;
    // Worked values: level 12 gives 1, level 13 gives 1 plus one more a third of the time, level
    // 14 gives 1 plus one more two thirds of the time, and level 15 gives 2, so each three levels
    // add one for sure.
    return (rateLevel <= firstMin) ? 1 : ((rateLevel - firstMin - 1) / 3 + 1 + ((rateLevel - firstMin - 1) % 3 == 1 && MathUtils.RANDOM.nextFloat() < 0.333f ? 1 : 0) + ((rateLevel - firstMin - 1) % 3 == 2 && MathUtils.RANDOM.nextFloat() < 0.666f ? 1 : 0));
  }

  public int getRateLevel() { return rateLevel; }

  public long getUpgradeRateLevelCost() { return rateLevelCost; }

  public void upgradeRateLevel() {
    rateLevel++;
    // Levels 2 to 10 take fixed values, and any level outside that table, including every level
    // from 11 on, gets 2.
    switch (rateLevel) {
      case 2:
        rate = 14;
        break;
      case 3:
        rate = 12;
        break;
      case 4:
        rate = 10;
        break;
      case 5:
        rate = 8;
        break;
      case 6:
        rate = 7;
        break;
      case 7:
        rate = 6;
        break;
      case 8:
        rate = 5;
        break;
      case 9:
        rate = 4;
        break;
      case 10:
        rate = 3;
        break;
      default:
        rate = 2;
        break;
    }

    // Adds 90% of the price just paid before raising it: from level 1 at 300, the sell price gains
    // 270 and the next price becomes 375, with the compound assignment truncating the float
    // product to long.
    sellPrice += rateLevelCost * UPGRADE_DEVAL;
    if (rateLevel < 3)
      rateLevelCost *= 1.25f;
    else if (rateLevel < 16)
      rateLevelCost *= 1.5f;
    else if (rateLevel < 24)
      rateLevelCost *= 1.6f;
    else if (rateLevel < 32)
      rateLevelCost *= 1.75f;
    else
      rateLevelCost *= 2f;
  }
}
