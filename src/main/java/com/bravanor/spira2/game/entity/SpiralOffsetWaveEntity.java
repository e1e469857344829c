/*
 * Spawns a wave of enemies on spiral paths around the scene centre, one every dist update ticks,
 * cycling enemy types through a pattern. After each spawn the spiral start value grows by offset,
 * so each enemy begins further along the spiral than the one before. The wave can be built from
 * parameters or from an XML node, and writeXML writes the same attributes back. The counters tick,
 * added and maxAdded come from the wave base class, and spawning stops once added reaches
 * maxAdded. With bonus set, the last enemy is a Bonus type instead of its pattern entry.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.game.GameScene;
import com.bravanor.spira2.game.move.SpiralMovement;

import java.util.StringTokenizer;

import org.w3c.dom.Node;

public class SpiralOffsetWaveEntity extends EnemyWaveEntity
{
    public static final String NODE_NAME = "spiralOffWave";

    int dist, dir;
    /**
     * Holds the start value for the next enemy and grows after every spawn, so writeXMLAttrs saves
     * the current position mid-wave; the parameter constructor leaves it at 0.
     */
    float offset, start = 0;
    EnemyEntity.Type[] typePattern;

    public SpiralOffsetWaveEntity( GameScene game, int level, int clockwise, float offset, int ticksPerEnemy, int enemyCount, EnemyEntity.Type[] typePattern)
    {
        super(game, level, enemyCount);

        this.dist = ticksPerEnemy;
        this.dir = clockwise;
        this.offset = offset;
        this.typePattern = typePattern;
    }

    public SpiralOffsetWaveEntity( GameScene game, Node n)
    {
        super(game, n);
        offset = XMLUtil.getAttrAsFloat(n, "offset");
        dir = XMLUtil.getAttrAsInt(n, "dir");
        dist = XMLUtil.getAttrAsInt(n, "dist");
        start = XMLUtil.getAttrAsFloat(n, "start");
        String typesList = XMLUtil.getAttr(n, "typePattern");
        StringTokenizer tokenizer = new StringTokenizer(typesList,",");
        // Pattern length equals the number of comma-separated tokens, and each token must match an
        // EnemyEntity.Type constant name exactly, or valueOf throws IllegalArgumentException.
        typePattern = new EnemyEntity.Type[tokenizer.countTokens()];
        int i = 0;

        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            typePattern[i] = EnemyEntity.Type.valueOf(token);
            i++;
        }

    }

    public void writeXML( StringBuffer sb )
    {
        // Output is the open tag with this class's and the base class's attributes, then the base
        // class's content, then the closing tag.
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
        XMLUtil.writeXMLAttr(sb, "start", start);
        XMLUtil.writeXMLAttr(sb, "offset", offset);
        XMLUtil.writeXMLAttr(sb, "typePattern", typePattern);

        super.writeXMLAttrs( sb );
    }


    protected void onManagedUpdate( float pSecondsElapsed )
    {
        super.onManagedUpdate(pSecondsElapsed);

        if(added >= maxAdded)
            return;

        tick++;

        // dist must be non-zero; with dist 5 enemies spawn on ticks 5, 10, 15 and so on.
        if(tick%dist==0) {
            // With three types, enemies 0 to 5 use indexes 0, 1, 2, 0, 1, 2.
            int index = added %typePattern.length;
            EnemyEntity.Type t = typePattern[index];
            if(bonus && (maxAdded-1)==added)
                this.attachChild(new EnemyEntity(game, EnemyEntity.Type.Bonus, level, new SpiralMovement(GameScene.getCX(), GameScene.getCY(), dir, start)));
            else
                this.attachChild(new EnemyEntity(game, t, level, new SpiralMovement(GameScene.getCX(), GameScene.getCY(), dir, start)));
            added++;
            // With offset 0.5 from start 0, the first three enemies start at 0, 0.5 and 1.0.
            start += offset;
        }
    }
}
