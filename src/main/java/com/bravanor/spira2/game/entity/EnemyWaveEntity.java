/*
 * Base for waves that spawn enemies as their own children, tracking the level, how many have been
 * added, how many are left and whether the last one is a bonus. Subclasses drive tick and added in
 * their update loop. Saving goes through XML: writeXMLAttrs writes the counters, writeXML writes
 * each child enemy, and the Node constructor reads both back and reattaches the restored enemies.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.game.GameScene;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class EnemyWaveEntity extends WaveEntity
{
	GameScene game;
	int tick = 0;
	int added = 0, maxAdded = 20;
	int level;
	
	// the last enemy in wave is a bonus
	boolean bonus = false;

	// keeps track of enemies left in this entity
	int enemiesLeft = 0;

	public EnemyWaveEntity(GameScene g, int l, int max)
	{
		// The Node constructor does not call this and so uses WaveEntity's no-argument
		// constructor, taking maxAdded from the saved attribute instead.
		super(max);
		game = g;
		level = l;
		maxAdded = max;
		enemiesLeft = maxAdded;
	}

	public EnemyWaveEntity(GameScene g, Node n)
	{
		game = g;
		tick = XMLUtil.getAttrAsInt(n, "tick");
		added = XMLUtil.getAttrAsInt(n, "added");
		maxAdded = XMLUtil.getAttrAsInt(n, "maxAdded");
		enemiesLeft = XMLUtil.getAttrAsInt(n, "enemiesLeft");
		level = XMLUtil.getAttrAsInt(n, "level");
		bonus = XMLUtil.getAttrAsBool(n, "bonus");

		NodeList children = n.getChildNodes();
		if (children != null)
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node curKid = children.item(i);
				// Only elements named by EnemyEntity.NODE_NAME are rebuilt; any other child node,
				// such as text between elements, is skipped.
				if (curKid.getNodeName().equals(EnemyEntity.NODE_NAME))
				{
					// restore each saved enemy
					EnemyEntity ee = new EnemyEntity(g, curKid);
					attachChild(ee);
				}
			}
		}
	}
	
	public void writeXML(StringBuffer sb)
	{
		// Writes only the child enemy elements, with no wrapping tag or attributes, so a subclass
		// must open its own element and call writeXMLAttrs first.
		for(int i = 0; i < getChildCount(); i++)
		{
			// this will contain all the spawned enemies
			if(getChildByIndex(i) instanceof EnemyEntity)
			{
				((EnemyEntity)getChildByIndex(i)).writeXML(sb);
			}
		}
	}

	public void writeXMLAttrs(StringBuffer sb)
	{
		XMLUtil.writeXMLAttr(sb, "tick", tick);
		XMLUtil.writeXMLAttr(sb, "added", added);
		XMLUtil.writeXMLAttr(sb, "maxAdded", maxAdded);
		XMLUtil.writeXMLAttr(sb, "enemiesLeft", enemiesLeft);
		XMLUtil.writeXMLAttr(sb, "level", level);
		XMLUtil.writeXMLAttr(sb, "bonus", bonus);
	}
	
	// set the bonus
	public void bonusWave() { bonus = true; }

	@Override
	public int getMaxAdded() { return maxAdded; }
	public int getEnemiesLeft() { return enemiesLeft; }
	/**
	 * Counts down separately from added, which counts spawns, so a wave can be fully spawned while
	 * enemies are still alive.
	 */
	public void decEnemiesLeft() { enemiesLeft--; }
}
