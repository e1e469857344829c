/*
 * Spawns enemies on spiral paths around the scene centre, one every dist update ticks, all from
 * the same start value, cycling through a type pattern. When bonus is set, the final enemy is a
 * Bonus type instead. A non-zero dir fixes the spiral direction; dir 0 flips the direction between
 * -1 and 1 for each spawn, and actualDir records which direction was last used. Reading and
 * writing XML round-trips dir, dist, start, actualDir and the pattern, so a reloaded wave keeps
 * the same alternation phase.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.game.GameScene;
import com.bravanor.spira2.game.move.SpiralMovement;

import java.util.StringTokenizer;

import org.w3c.dom.Node;

public class SpiralWaveEntity extends EnemyWaveEntity
{
	public static final String NODE_NAME = "spiralWave";

    int dist, dir;
    float start;
    EnemyEntity.Type[] typePattern;
    /**
     * The direction actually handed to SpiralMovement; for a parameter-built wave with non-zero
     * dir it stays equal to dir, otherwise it holds the last direction used.
     */
    int actualDir;

	public SpiralWaveEntity( GameScene game, Node n)
	{
		super(game, n);
		dir = XMLUtil.getAttrAsInt( n, "dir" );
		dist = XMLUtil.getAttrAsInt(n, "dist");
		start = XMLUtil.getAttrAsFloat( n, "start" );
        actualDir = XMLUtil.getAttrAsInt(n, "actualDir");
        String typesList = XMLUtil.getAttr(n, "typePattern");
        StringTokenizer tokenizer = new StringTokenizer(typesList,",");
        // One pattern slot per comma-separated token; each token must name an EnemyEntity.Type
        // constant exactly, or valueOf throws IllegalArgumentException.
        typePattern = new EnemyEntity.Type[tokenizer.countTokens()];
        int i = 0;

        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            typePattern[i] = EnemyEntity.Type.valueOf(token);
            i++;
        }

    }

    public SpiralWaveEntity( GameScene game, int level,  int clockwise, float start, int ticksPerEnemy, int enemyCount, EnemyEntity.Type[] typePattern)
    {
        super(game, level, enemyCount);
        this.dist = ticksPerEnemy;
        this.dir = clockwise;
        this.start = start;
        this.typePattern = typePattern;

        // Starting an alternating wave at -1 means the first flip gives the first enemy direction
        // 1, then -1, 1 and so on.
        if( clockwise != 0 ) {
            this.actualDir = clockwise;
        }
        else {
            actualDir = -1;
        }
    }

    public void writeXML( StringBuffer sb )
    {
        sb.append("<" + NODE_NAME );

        writeXMLAttrs( sb );

        sb.append( ">" );

        super.writeXML( sb );

        sb.append( "</" + NODE_NAME + ">" );
    }

    public void writeXMLAttrs( StringBuffer sb )
    {
        XMLUtil.writeXMLAttr( sb, "dir", dir );
        XMLUtil.writeXMLAttr( sb, "dist", dist );

        XMLUtil.writeXMLAttr( sb, "start", start );
        // Saving actualDir lets an alternating wave reloaded partway through continue from the
        // same direction.
        XMLUtil.writeXMLAttr(sb, "actualDir", actualDir);
        XMLUtil.writeXMLAttr(sb, "typePattern", typePattern);

        super.writeXMLAttrs( sb );
    }


    protected void onManagedUpdate( float pSecondsElapsed )
    {
        super.onManagedUpdate(pSecondsElapsed);

        if(added >= maxAdded)return; //created all its move objects.

        tick++;

        // With dist 4, enemies appear on ticks 4, 8, 12 and so on until added reaches maxAdded.
        if(tick%dist==0)
        {
            int index = added%typePattern.length;
            EnemyEntity.Type t = typePattern[index];

            // dir 0 alternates the spiral direction for each enemy
            if( dir == 0 )
            {
                if( actualDir == -1 )
                    actualDir = 1;
                else
                    actualDir = -1;
            }

                // Only the final spawn (added equals maxAdded - 1) becomes Bonus; with maxAdded 10
                // the tenth enemy is the Bonus one, and its pattern type is not used.
                if(bonus && (maxAdded-1)==added)
                    this.attachChild(new EnemyEntity(game, EnemyEntity.Type.Bonus, level, new SpiralMovement(GameScene.getCX(), GameScene.getCY(), actualDir, start)));
                else
                    this.attachChild(new EnemyEntity(game, t, level, new SpiralMovement(GameScene.getCX(), GameScene.getCY(), actualDir, start)));
            added++;
        }
    }
}
