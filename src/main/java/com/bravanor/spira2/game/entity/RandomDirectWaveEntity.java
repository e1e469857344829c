package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.game.GameScene;
import com.bravanor.spira2.game.move.DirectMovement;
import com.bravanor.spira2.game.move.Movement;

import java.util.Random;
import java.util.StringTokenizer;

import org.w3c.dom.Node;

public class RandomDirectWaveEntity extends EnemyWaveEntity
{
	EnemyEntity.Type[] typePattern;	
	Random r = new Random();
	
	public RandomDirectWaveEntity(GameScene g, int l, int max, EnemyEntity.Type[] p) 
	{ 
		super(g, l, max); 
		typePattern = p;
	}

	public RandomDirectWaveEntity(GameScene g, Node dwNode)
	{
		super(g, dwNode);

		// parse pattern from comma sep list
		String p = XMLUtil.getAttr(dwNode, "typePattern");
		// Read back from a comma-separated list. Spawning takes added modulo the pattern length,
		// so the pattern needs at least one type.
		StringTokenizer st = new StringTokenizer(p, ",");
		typePattern = new EnemyEntity.Type[st.countTokens()];
		int i = 0;
		while(st.hasMoreTokens())
		{
			typePattern[i] = EnemyEntity.Type.valueOf(st.nextToken());
			i++;
		}
	}
	
	final public static String NODE_NAME = "rdWave";
	@Override
	public void writeXML(StringBuffer sb)
	{
		sb.append("<" + NODE_NAME);
		writeXMLAttrs(sb);
		sb.append(">");
		super.writeXML(sb);
		sb.append("</" + NODE_NAME + ">");
	}
	
	@Override
	public void writeXMLAttrs(StringBuffer sb)
	{
		// write all the stuff
		XMLUtil.writeXMLAttr(sb, "typePattern", typePattern);
		super.writeXMLAttrs(sb);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		// if we have them all, done
		if(added >= maxAdded) return;

		// add one enemy every 16 ticks
		tick++;
		// One spawn every 16 frames, the first on frame 16. With 20 enemies the last spawns on
		// frame 320.
		if(tick%16==0)
		{
			// add new enemyEntity
			// figure out what kind and turn pattern
			EnemyEntity.Type t = typePattern[added%(typePattern.length)];
			// Only the final slot is replaced by a Bonus enemy.
			if(bonus && maxAdded-1==added)
			{
				// the last guy on list
				attachChild(new EnemyEntity(game, EnemyEntity.Type.Bonus, level, nextMovement()));
			}
			else attachChild(new EnemyEntity(game, t, level, nextMovement()));
			added++;
		}
	}
	
	// get the next movement
	Movement nextMovement()
	{
		// start from a random point on the edge of the field
		float xOff, yOff;
		// Start on a vertical edge (x 320, y 20 to 359) or a horizontal edge (y 360, x 20 to 319),
		// in unscaled units. The random signs that follow spread this to all four sides.
		if (r.nextBoolean())
		{
			yOff = 20f + r.nextInt(340);
			xOff = 320f;
		}
		else
		{
			xOff = 20f + r.nextInt(300);
			yOff = 360f;
		}
		xOff = LAF.mFloat(xOff);
		yOff = LAF.mFloat(yOff);

		// symmetrical pattern
		xOff = (r.nextBoolean()) ? xOff * -1f : xOff;
		yOff = (r.nextBoolean()) ? yOff * -1f : yOff;

		// coming from random faraway pos
		float sx = xOff + GameScene.getCX();
		float sy = yOff + GameScene.getCY();
				
		// Heads straight at the field centre.
		return new DirectMovement(sx, sy,
		                          GameScene.getCX(), GameScene.getCY(),
		                          LAF.mFloat(0.395f));
	}
	
}
