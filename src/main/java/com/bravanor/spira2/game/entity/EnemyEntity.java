package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.IExhaustible;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.game.GameScene;
import com.bravanor.spira2.game.move.DirectMovement;
import com.bravanor.spira2.game.move.Movement;
import com.bravanor.spira2.game.move.SpiralMovement;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An enemy on the field. Its hp is scaled by type once at construction; the XML constructor
 * restores hp and initHp as saved, so that scaling is not applied again.
 */
public class EnemyEntity extends Entity implements IExhaustible
{

	GameScene game;
	EnemySprite enemySprite;
	Movement move;

	// what type of enemy
	Type type;
	public enum Type { Standard, Fast, Hard, Bonus; }

	// only diving once
	boolean diving = false;

	int level = 0;
	long hp = 0, initHp = 0;
	int slow = 0, stop = 0;
	int goldHightlight = 0;
	float goldMulti = 1f;
	TowerSelectSprite goldFlag;

	// health bar potentially on ent
	Rectangle enemyHealth;
	final static float healthYOff = EnemySprite.SIZE * 0.8f;

	final static float sc1 = LAF.mFloat(150), sc2 = LAF.mFloat(350);

	public EnemyEntity(GameScene g, Type t, int l, Movement m)
	{
		game = g;
		type = t;
		level = l;
		move = m;

		// modify the hp and set it, as well as initHp
		initHp = hp = calcHp();
		
		// the following adjusts speed and hp per type
		if(type==Type.Fast)
		{
			// boost speed, lower the hp 15%
			m.scaleSpeed(1.15f);
			// Truncated after scaling. At level 0: Fast 50*0.85 = 42.5 gives 42, Hard 57.5 gives
			// 57, Bonus 77.5 gives 77.
			initHp = hp = (long)(initHp*0.85f);
		}
		else if(type==Type.Hard)
		{
			// increase hp, slow down speed
			m.scaleSpeed(0.85f);
			initHp = hp = (long)(initHp*1.15f);
		}
		else if(type==Type.Bonus)
		{
			// move them a bit slower, increase their health real big
			m.scaleSpeed(0.95f);
			initHp = hp = (long)(initHp*1.55f);
		}
		
		
		// Mode 0 is the unslowed step also used in updates. It puts the movement at its start
		// point before the first setPosition.
		move.move(0);
		setPosition(move.getX(), move.getY());

		attachChild(enemySprite = new EnemySprite(type));
		setScaleByDistance(move.getDistance());
		enemySprite.setRotationByDeg(m.getAngle());
		
		// update the health, initial call
		updateHealth();
	}

	/**
	 * Attribute names must match writeXMLAttrs.
	 */
	public EnemyEntity(GameScene g, Node n)
	{
		game = g;
		type = Type.valueOf(XMLUtil.getAttr(n, "type"));
		diving = XMLUtil.getAttrAsBool(n, "diving");
		slow = XMLUtil.getAttrAsInt(n, "slow");
		stop = XMLUtil.getAttrAsInt(n, "stop");
		goldHightlight = XMLUtil.getAttrAsInt(n, "goldHightlight");
		goldMulti = XMLUtil.getAttrAsFloat(n, "goldMulti");
		level = XMLUtil.getAttrAsInt(n, "level");
		hp = XMLUtil.getAttrAsLong(n, "hp");
		initHp = XMLUtil.getAttrAsLong(n, "initHp");

		// get the spiral movement or direct movement back in here
		NodeList kids = n.getChildNodes();
		if (kids!=null)
		{
			// Only the first child node is read as the movement. writeXML writes the movement
			// directly after the opening tag, so it lands first.
			Node mv = kids.item(0);
			if (mv.getNodeName().equals(SpiralMovement.NODE_NAME))
			{
				move = new SpiralMovement(mv);
			}
			else if (mv.getNodeName().equals(DirectMovement.NODE_NAME))
			{
				move = new DirectMovement(mv);
			}
		}

		setPosition(move.getX(), move.getY());

		attachChild(enemySprite = new EnemySprite(type));
		setScaleByDistance(move.getDistance());
		enemySprite.setRotationByDeg(move.getAngle());

		// update the health, initial call
		updateHealth();
	}

	public static final String NODE_NAME = "enemyEnt";
	public void writeXML(StringBuffer sb)
	{
		sb.append("<" + NODE_NAME);
		writeXMLAttrs(sb);
		sb.append(">");
		move.writeXML(sb);
		sb.append("</" + NODE_NAME + ">");
	}
	public void writeXMLAttrs(StringBuffer sb)
	{
		XMLUtil.writeXMLAttr(sb, "type", type);
		XMLUtil.writeXMLAttr(sb, "diving", diving);
		XMLUtil.writeXMLAttr(sb, "slow", slow);
		XMLUtil.writeXMLAttr(sb, "stop", stop);
		XMLUtil.writeXMLAttr(sb, "goldHightlight", goldHightlight);
		XMLUtil.writeXMLAttr(sb, "goldMulti", goldMulti);
		XMLUtil.writeXMLAttr(sb, "level", level);
		XMLUtil.writeXMLAttr(sb, "hp", hp);
		XMLUtil.writeXMLAttr(sb, "initHp", initHp);
	}

	// getters
	public Type getType() { return type; }
	public int getLevel() { return level; }
	public long getHp() { return hp; }
	public long getInitHp() { return initHp; }
	
	// calc
	public long calcHp() { return calcHp(level); }
	/**
	 * Levels 0 to 15 come from the table. Higher levels compound on the level below, truncating at
	 * every step: level 16 = 2000*1.1 = 2200, level 17 = 2420. Recursion depth grows with the
	 * level. A negative level never reaches a table case.
	 */
	public static long calcHp(int l)
	{
		switch(l)
		{
			case 0:
				return 50;
			case 1:
				return 75;
			case 2:
				return 100;
			case 3:
				return 150;
			case 4:
				return 200;
			case 5:
				return 300;
			case 6:
				return 400;
			case 7:
				return 500;
			case 8:
				return 650;
			case 9:
				return 800;
			case 10:
				return 1000;
			case 11:
				return 1200;
			case 12:
				return 1400;
			case 13:
				return 1600;
			case 14:
				return 1800;
			case 15:
				return 2000;
		}

		// not in the switch? Must be higher
		if(l < 32)
		{
			return (long)(calcHp(l-1)*1.1f);
		}
		else if(l < 40)
		{
			return (long)(calcHp(l-1)*1.1125f);
		}
		else if(l < 48)
		{
			return (long)(calcHp(l-1)*1.125f);
		}
		else if(l < 56)
		{
			return (long)(calcHp(l-1)*1.15f);
		}
		else if(l < 64)
		{
			return (long)(calcHp(l-1)*1.175f);
		}
		else if(l < 72)
		{
			return (long)(calcHp(l-1)*1.2f);
		}
		else if(l < 80)
		{
			return (long)(calcHp(l-1)*1.24f);
		}
		else if(l < 88)
		{
			return (long)(calcHp(l-1)*1.28f);
		}
		else if(l < 96)
		{
			return (long)(calcHp(l-1)*1.32f);
		}
		else if(l < 104)
		{
			return (long)(calcHp(l-1)*1.36f);
		}
		else
		{
			return (long)(calcHp(l-1)*1.4f);
		}
	}

	/**
	 * Base speed by type, divided while stopped or slowed. Stop takes precedence, e.g. Standard
	 * with stop 5 gives 10000/100 = 100, and with slow 4 gives 2500. Values of 0 or 1 leave the
	 * base unchanged.
	 */
	public int getSpeed()
	{
		int bs;
		if (getType() == Type.Fast)
		{
			bs = 12000;
		}
		else if (getType() == Type.Hard)
		{
			bs = 8000;
		}
		else if(getType()==Type.Bonus)
		{
			bs = 9500;
		}
		else
		{
			bs = 10000;
		}

		// autoeffect, dep on stop or slowdown
		if (getStop() > 1)
		{
			bs = bs / (getStop()*20);
		}
		else if (getSlowdown() > 1)
		{
			bs = bs / getSlowdown();
		}

		return bs;
	}

	public int calcScore()
	{
		float loga = 3.0f, logb = 25; // up the score for higher levels
		float s = logb + level * loga;
		
		// Kicks in from level 48. At level 112 it gives (112-48)/64+1 = 2, so a score of 25+336 =
		// 361 becomes 722.
		float a = level < 48 ? 1f : (level - 48) / 64f + 1f;
		s = (int)(s * a);

		// the size of the enemy also effects score
		float m = (getScaleX() - 1f) / 2.85f + 1f;
		s *= m;
		
		return (int)s;
	}
	
	public int calcBounty()
	{
		float loga = 2, logb = 12;
		float bounty = logb + level * loga;
		
		// higher levels get a multiplier
		float a = level < 48 ? 1f : (level - 48) / 64f + 1f;
		bounty *= a;
		
		return (int)bounty;
	}
	
	public boolean hit(long i) 
	{ 
		hp -= i; 
		this.updateHealth();
		
		// Stays true for every later hit once hp is at or below zero.
		return hp <= 0;
	}
	
	public void slowdown(int i) { slow += i; }
	public int getSlowdown() { return slow; }
	public void stop(int i) { stop += i; }
	public int getStop() { return stop; }
	/**
	 * Any previous flag is detached first, so only one marker is ever attached.
	 */
	public void flagGold(int i, float m) 
	{ 
		goldHightlight = i; 
		goldMulti = m;
		
		// put an asset t it so you know its a bonus enemy
		if(goldFlag != null) this.detachChild(goldFlag);
		goldFlag = new TowerSelectSprite(0f, 0f);
		goldFlag.setColor(1f, 1f, 0.1f);
		this.attachChild(goldFlag);
	}
	public boolean isGoldFlagged() { return goldHightlight > 0; }
	public double getGoldMulti() { return goldMulti; }
	
	// pushes the enemy
	public void push(int i)
	{
		// this will push the enemy and oppose dir by the i
		move.push(LAF.mInt(i));
	}

	public void dive() { dive(5f); }

	// sets this to go to defense tower
	public void dive(float fSpeed)
	{
		// first cancel current movement, make new directmovement to tower
		diving = true;

		// Replaces the current movement outright. The diving flag keeps onManagedUpdate from
		// starting another dive.
		move = new DirectMovement(this.getX(), this.getY(),
		                          GameScene.getCX(), GameScene.getCY(),
		                          LAF.mFloat(fSpeed)
		                         );
	}

	/**
	 * The counters drop by one per frame. While stop is above zero the enemy neither moves nor
	 * rescales nor rotates.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		// update cool downs
		if (slow > 0)
		{
			slow--;
		}
		if(stop > 0)
		{
			stop--;
		}
		if(goldHightlight > 0)
		{
			goldHightlight--;
			if(goldHightlight == 0)
			{
				// remove icon
				if(goldFlag != null)
				{
					this.detachChild(goldFlag);
					goldFlag = null;
				}
			}
		}

		// not stopped? move per normal
		if (stop == 0)
		{
			// 2 is freeze!
			if(game.getCurrentPower()==GameScene.Power.FRZ)
			{
				// Freeze overrides slow.
				move.move(2);
			}
			else move.move(slow > 0 ? 1 : 0);
	
			// update the x y
			setPosition(move.getX(), move.getY());
	
			// if in range for last waypoint, dive!
			float curDist = move.getDistance();
			if (!diving && curDist < GameScene.DIST_TO_DIVE)
			{
				dive();
			}
			// else if diving and attack distance then do damage and release the beast
			else if (diving && curDist < GameScene.DIST_TO_HIT && !isExausted())
			{
				// Forces isExausted() true, so the base is hit only once per enemy.
				hp = -1;
				
				// tell game to destroy me and take 1 health away
				game.baseHit(this.getX(), this.getY());
			}
	
			// key across scale
			setScaleByDistance(curDist);
	
			if (enemySprite != null)
			{
				enemySprite.setRotationByDeg(move.getAngle());
			}
		}
	}

	void updateHealth()
	{
		// Bar width follows remaining hp, e.g. half hp gives SIZE/2.
		float ms = (float)hp/initHp;
		float healthW = ms * EnemySprite.SIZE;

		if (enemyHealth == null)
		{
			// Created on the first call only. Later calls just resize it.
			enemyHealth = new Rectangle(-EnemySprite.SIZE/2, -healthYOff, healthW, LAF.mFloat(5),
			                            GameManager.getInst().getVertexBufferObjectManager());
			enemyHealth.setColor(0.1f, 0.6f, 0.1f);
			attachChild(enemyHealth);
		}
		else
		{
			enemyHealth.setWidth(healthW);
		}
	}

	public void setScaleByDistance(float curDist)
	{
		// Scale is 1 up to distance sc1 and grows linearly past it. At sc1+sc2 it is 2. It has no
		// upper bound.
		float m = (curDist - sc1) / sc2;
		float ns = 1f + m;
		if (ns < 1f) ns = 1f;
		setScale(ns);
	}
	
	public boolean isDiving() {  return diving; }
	@Override
	public boolean isExausted() { return hp <= 0; }
}
