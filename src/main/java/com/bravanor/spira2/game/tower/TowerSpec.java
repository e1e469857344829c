/*
 * Holds a tower's mutable stats, meaning strategy, damage, range, rate, loop count, levels, next
 * upgrade prices and sell price, plus the damage and range upgrade rules; each subclass adds its
 * own unique upgrade, colour and XML element. A subclass's Node constructor calls this class's
 * first to read the common attributes, then reads its own. When writing, the subclass opens its
 * element and this writeXMLAttrs adds the common attributes. Static helpers read and raise each
 * tower type's class-wide purchase price.
 */
package com.bravanor.spira2.game.tower;

import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.game.entity.TowerEntity;

import org.w3c.dom.Node;

public abstract class TowerSpec {

  public abstract void writeXML(final StringBuffer pStr);
  public abstract float[] getColour();

  public abstract String getUniqueName();
  public abstract String getUniqueValueDisplay();
  public abstract long getUpgradeUniqueCost();
  public abstract void upgradeUnique();

  public static final float UPGRADE_DEVAL = 0.9f; //10% loss on sell

  TowerEntity.Strategy strategy = TowerEntity.Strategy.Close;
  long damage;
  int damageLevel = 1;
  float damageMulti = 1f;
  int range;
  /**
   * Range after LAF.mInt; it is not written to XML, and every method here that changes range
   * recomputes it.
   */
  int realRange;
  int rangeLevel = 1;
  int rate;
  int loop = 1;
  long damageCost = 200;
  int rangeCost = 250;
  long sellPrice = 0;


  public TowerSpec() {}

  public TowerSpec(final Node pNode) {
    // valueOf throws if the stored name matches no Strategy constant, so saved names must follow
    // the enum.
    strategy = TowerEntity.Strategy.valueOf(XMLUtil.getAttr(pNode, "strategy"));
    damage = XMLUtil.getAttrAsLong(pNode, "damage");
    damageLevel = XMLUtil.getAttrAsInt(pNode, "damageLevel");
    damageMulti = XMLUtil.getAttrAsFloat(pNode, "damageMulti");
    range = XMLUtil.getAttrAsInt(pNode, "range");
    realRange = LAF.mInt(range);
    rangeLevel = XMLUtil.getAttrAsInt(pNode, "rangeLevel");
    rate = XMLUtil.getAttrAsInt(pNode, "rate");
    loop = XMLUtil.getAttrAsInt(pNode, "loop");
    damageCost = XMLUtil.getAttrAsLong(pNode, "damageCost");
    rangeCost = XMLUtil.getAttrAsInt(pNode, "rangeCost");
    sellPrice = XMLUtil.getAttrAsLong(pNode, "sellPrice");
  }

  public void writeXMLAttrs(final StringBuffer pStr) {
    XMLUtil.writeXMLAttr(pStr, "strategy", strategy);
    XMLUtil.writeXMLAttr(pStr, "damage", damage);
    XMLUtil.writeXMLAttr(pStr, "damageLevel", damageLevel);
    XMLUtil.writeXMLAttr(pStr, "damageMulti", damageMulti);
    XMLUtil.writeXMLAttr(pStr, "range", range);
    XMLUtil.writeXMLAttr(pStr, "rangeLevel", rangeLevel);
    XMLUtil.writeXMLAttr(pStr, "rate", rate);
    XMLUtil.writeXMLAttr(pStr, "loop", loop);
    XMLUtil.writeXMLAttr(pStr, "damageCost", damageCost);
    XMLUtil.writeXMLAttr(pStr, "rangeCost", rangeCost);
    XMLUtil.writeXMLAttr(pStr, "sellPrice", sellPrice);
  }


  public TowerEntity.Strategy getStrategy() { return strategy; }

  public void setStrategy(TowerEntity.Strategy strategy) { this.strategy = strategy; }


  public long getDamage() { return damage; }

  public int getDamageLevel() { return damageLevel; }

  public long getUpgradeDamageCost() { return damageCost; }

  public void upgradeDamage() {
    damageLevel++;
    // Each step multiplies and truncates to long: 20 becomes 30 at level 2 and 45 at level 3; from
    // level 8 the factor is 1.66, and from level 16 it is 1.75.
    if (damageLevel < 8)
      damage *= 1.5;
    else if (damageLevel < 16)
      damage *= 1.66;
    else
      damage *= 1.75;

    // Uses the price just paid, since damageCost is replaced only below.
    sellPrice += damageCost * UPGRADE_DEVAL;

    // Levels 2 to 6 take fixed next prices; after that the last price is scaled, so level 7 turns
    // 800 into about 1064, and level 12 onward uses 1.5.
    switch (damageLevel) {
      case 2:
        damageCost = 275;
        break;
      case 3:
        damageCost = 350;
        break;
      case 4:
        damageCost = 450;
        break;
      case 5:
        damageCost = 600;
        break;
      case 6:
        damageCost = 800;
        break;
      default:
        if (damageLevel < 12)
          damageCost *= 1.33f;
        else
          damageCost *= 1.5f;
    }
  }

  public int getRealRange() { return realRange; }
  public int getRange() { return range; }
  public void setRange(int range) {
    this.range = range;
    realRange = LAF.mInt(range);
  }

  public int getUpgradeRangeCost() {
    // From level 7 on, -1 is reported in place of rangeCost, so no range price is offered.
    return rangeLevel >= 7 ? -1 : rangeCost;
  }

  public void upgradeRange() {
    range += 15;
    realRange = LAF.mInt(range);
    rangeLevel++;
    // Adds 90% of the old price, 225 for the first upgrade, before the table sets the next one;
    // only levels 7 and up reach the doubling default.
    sellPrice += rangeCost * UPGRADE_DEVAL;

    switch (rangeLevel) {
      case 2:
        rangeCost = 350;
        break;
      case 3:
        rangeCost = 600;
        break;
      case 4:
        rangeCost = 1000;
        break;
      case 5:
        rangeCost = 1800;
        break;
      case 6:
        rangeCost = 3000;
        break;
      default:
        rangeCost *= 2f;
    }
  }
  public int getRate() { return rate; }
  public void setRate(int rate) { this.rate = rate; }

  public int getLoop() { return loop; }

  public long getSellPrice() { return sellPrice; }

  ///STATIC HELPERS:

  public static int getCost(final TowerEntity.Type pTowerType) {
    // Returns the current class-wide price, which incCost and the subclasses' XML constructors
    // change; a type not listed gets 0.
    switch (pTowerType) {
      case Rapid: return RapidSpec.cost;
      case Chain: return ChainSpec.cost;
      case Slow: return SlowerSpec.cost;
      case Push: return PusherSpec.cost;
      case Stop: return StopperSpec.cost;
      case Gold: return GoldSpec.cost;
      case Reap: return ReaperSpec.cost;
      case Generator: return GeneratorSpec.cost;
      case Nuke: return NukeSpec.cost;
      default: return 0;
    }
  }


  /**
   * Raises one type's shared price, truncating to int: Rapid 200 becomes 300, Reap doubles and
   * Generator quadruples, while a type not listed keeps its price.
   */
  public static void incCost(final TowerEntity.Type pTowerType) {
    switch (pTowerType) {
      case Rapid:
        RapidSpec.cost*=1.5f;
        break;
      case Chain:
        ChainSpec.cost*=1.5f;
        break;
      case Nuke:
        NukeSpec.cost*=1.5f;
        break;
      case Slow:
        SlowerSpec.cost*=1.5f;
        break;
      case Push:
        PusherSpec.cost*=1.5f;
        break;
      case Stop:
        StopperSpec.cost*=1.5f;
        break;
      case Gold:
        GoldSpec.cost*=1.5f;
        break;
      case Reap:
        ReaperSpec.cost*=2f;
        break;
      case Generator:
        GeneratorSpec.cost*=4f;
        break;
    }
  }
}
