/*
 * Holds one tower type's stats, whose special upgrade adds 10 to a stop value per level, displayed
 * as that value over 30 with an "s" suffix. The generic unique-upgrade hooks forward to the stop
 * getter and upgrader. XML loading and writing carry the stop value, its level, the next price and
 * the shared class-wide cost.
 */
package com.bravanor.spira2.game.tower;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.R;

import org.w3c.dom.Node;

public class StopperSpec extends TowerSpec {
  public static final String NODE_NAME = "stopperSpec";
  public static int cost = 1000;

  public static final int COST = 1000;

  private int stop = 30;
  private int stopLevel = 1;
  private long stopLevelCost = 500;

  public StopperSpec() {
    super();
    damage = 20;
    range = 150;
    realRange = LAF.mInt(range);
    rate = 60;
    sellPrice = cost / 2;
  }

  public StopperSpec(final Node pNode) {
    super(pNode);
    stop = XMLUtil.getAttrAsInt(pNode, "stop");
    stopLevel = XMLUtil.getAttrAsInt(pNode, "stopLevel");
    stopLevelCost = XMLUtil.getAttrAsLong(pNode, "stopLevelCost");
    // Replaces the shared price that getCost reports for every instance.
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
    XMLUtil.writeXMLAttr(pStr, "stop", stop);
    XMLUtil.writeXMLAttr(pStr, "stopLevel", stopLevel);
    XMLUtil.writeXMLAttr(pStr, "stopLevelCost", stopLevelCost);
    XMLUtil.writeXMLAttr(pStr, "cost", cost);
    super.writeXMLAttrs(pStr);
  }

  @Override
  public float[] getColour() {
    return new float[]{0.4f, 0.4f, 0.95f};
  }

  @Override
  public String getUniqueName() {
    return GameManager.getInst().getStringResource(R.string.game_attr_stopTime);
  }

  @Override
  public String getUniqueValueDisplay() {
    // The starting 30 becomes 1.0, and 40 after one upgrade becomes about 1.33, before formatting.
    return FormatUtil.asLimitedDp(stop/30f, 2)+"s";
  }

  @Override
  public long getUpgradeUniqueCost() {
    return getUpgradeStopLevelCost();
  }

  @Override
  public void upgradeUnique() {
    upgradeStopLevel();
  }


  public int getStop() { return stop; }

  public int getStopLevel() { return stopLevel; }

  public long getUpgradeStopLevelCost() { return stopLevelCost; }

  public void upgradeStopLevel() {
    stopLevel++;
    stop += 10;
    // Adds 90% of the price paid, 450 on the first upgrade, then scales the price: 500 becomes 750
    // at level 2, with 2.25 from level 8 and 3 from level 12, truncated to long.
    sellPrice += stopLevelCost * UPGRADE_DEVAL;
    if (stopLevel < 8)
      stopLevelCost *= 1.5f;
    else if (stopLevel < 12)
      stopLevelCost *= 2.25f;
    else
      stopLevelCost *= 3f;
  }
}
