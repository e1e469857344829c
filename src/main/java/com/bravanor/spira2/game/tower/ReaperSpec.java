/*
 * Holds one tower type's stats, whose special upgrade raises a chance that reaps() tests with one
 * random float per call. The unique-upgrade hooks forward to the reap getter and upgrader, and XML
 * loading and writing carry the chance, its next price and the shared cost beside the base
 * attributes.
 */
package com.bravanor.spira2.game.tower;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.R;

import org.andengine.util.math.MathUtils;
import org.w3c.dom.Node;

public class ReaperSpec extends TowerSpec {
  public static final String NODE_NAME = "reaperSpec";
  public static int cost = 750;

  public static final int COST = 750;

  private float reapChance = 0.05f;
  private long reapCost = 400;

  public ReaperSpec() {
    super();
    damage = 300;
    range = 150;
    realRange = LAF.mInt(range);
    rate = 75;
    sellPrice = cost / 2;
  }

  public ReaperSpec(final Node pNode) {
    super(pNode);
    reapChance = XMLUtil.getAttrAsFloat(pNode, "reapChance");
    reapCost = XMLUtil.getAttrAsLong(pNode, "reapCost");
    // Replaces the class-wide price that getCost reports for every instance.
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
    XMLUtil.writeXMLAttr(pStr, "reapChance", reapChance);
    XMLUtil.writeXMLAttr(pStr, "reapCost", reapCost);
    XMLUtil.writeXMLAttr(pStr, "cost", cost);
    super.writeXMLAttrs(pStr);
  }

  @Override
  public float[] getColour() {
    return new float[]{0.2f, 0.2f, 0.2f};
  }

  @Override
  public String getUniqueName() {
    return GameManager.getInst().getStringResource(R.string.game_attr_reapChance);
  }

  @Override
  public String getUniqueValueDisplay() {
    return FormatUtil.asPercent(reapChance)+"%";
  }

  @Override
  public long getUpgradeUniqueCost() {
    return getUpgradeReapCost();
  }

  @Override
  public void upgradeUnique() {
    upgradeReap();
  }

  public double getReap() { return reapChance; }

  public boolean reaps() {
    // nextFloat lies in [0,1), so at the starting 0.05 roughly one call in twenty returns true.
    return MathUtils.RANDOM.nextFloat()<=reapChance;
  }

  public long getUpgradeReapCost() { return reapCost; }

  public void upgradeReap() {
    // Counts 90% of the price being paid before it is raised, e.g. 360 from the first 400.
    sellPrice += reapCost * UPGRADE_DEVAL;
    // The step shrinks as the chance grows while the price multiplier grows: the first upgrade
    // takes 0.05 to 0.08 and 400 to 600, and the cast truncates each new price.
    if (reapChance<0.2f) {
      reapChance+=0.03f;
      reapCost = (int) (reapCost * 1.5f);
    } else if (reapChance<0.5f) {
      reapChance+=0.02f;
      reapCost = (int) (reapCost * 1.66f);
    } else {
      reapChance+=0.01f;
      reapCost = (int) (reapCost * 2f);
    }
  }
}
