/*
 * Holds one tower type's stats, whose special upgrade lengthens a slowdown value by 15 per level,
 * shown as that value over 30 with an "s" suffix. Its default constructor sets loop to 3, and the
 * inherited getLoop returns that unchanged. XML loading and writing carry the slowdown, its level,
 * the next level price and the shared cost.
 */
package com.bravanor.spira2.game.tower;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.R;

import org.w3c.dom.Node;

public class SlowerSpec extends TowerSpec {
  public static final String NODE_NAME = "slowerSpec";
  public static int cost = 500;

  public static final int COST = 500;

  private int slowdown = 30;
  private int slowdownLevel = 1;
  private long slowdownLevelCost = 500;

  public SlowerSpec() {
    super();
    damage = 20;
    range = 165;
    realRange = LAF.mInt(range);
    rate = 50;
    loop = 3;
    // Half the shared price at construction, 250 at the starting 500.
    sellPrice = cost / 2;
  }

  public SlowerSpec(final Node pNode) {
    super(pNode);
    slowdown = XMLUtil.getAttrAsInt(pNode, "slowdown");
    slowdownLevel = XMLUtil.getAttrAsInt(pNode, "slowdownLevel");
    slowdownLevelCost = XMLUtil.getAttrAsLong(pNode, "slowdownLevelCost");
    // Sets the class-wide price for every instance, not only this one.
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
    XMLUtil.writeXMLAttr(pStr, "slowdown", slowdown);
    XMLUtil.writeXMLAttr(pStr, "slowdownLevel", slowdownLevel);
    XMLUtil.writeXMLAttr(pStr, "slowdownLevelCost", slowdownLevelCost);
    XMLUtil.writeXMLAttr(pStr, "cost", cost);
    super.writeXMLAttrs(pStr);
  }

  @Override
  public float[] getColour() {
    return new float[]{0.2f, 0.2f, 0.9f};
  }

  @Override
  public String getUniqueName() {
    return GameManager.getInst().getStringResource(R.string.game_attr_slowTime);
  }

  @Override
  public String getUniqueValueDisplay() {
    // The starting 30 becomes 1.0, and 45 after one upgrade becomes 1.5, before FormatUtil formats
    // it.
    return FormatUtil.asLimitedDp(slowdown/30f, 2)+"s";
  }

  @Override
  public long getUpgradeUniqueCost() {
    return getUpgradeSlowdownLevelCost();
  }

  @Override
  public void upgradeUnique() {
    upgradeSlowdownLevel();
  }

  public int getSlowdown() { return slowdown; }

  public int getSlowdownLevel() { return slowdownLevel; }

  public long getUpgradeSlowdownLevelCost() { return slowdownLevelCost; }

  public void upgradeSlowdownLevel() {
    slowdownLevel++;
    slowdown += 15;
    // Adds 90% of the price being paid, then raises it: the first upgrade adds 450 and turns 500
    // into 750, levels 8 to 11 use 1.75 and later ones 2, each truncated to long.
    sellPrice += slowdownLevelCost * UPGRADE_DEVAL;
    if (slowdownLevel < 8)
      slowdownLevelCost *= 1.5f;
    else if (slowdownLevel < 12)
      slowdownLevelCost *= 1.75f;
    else
      slowdownLevelCost *= 2f;
  }
}
