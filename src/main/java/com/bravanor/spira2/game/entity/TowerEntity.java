/*
 * A tower placed at a scene position that owns a TowerSpec for its type, plus a TowerSprite and a
 * RangeEntity as children. It asks the game scene to fire each time its tick counter reaches the
 * spec's rate. setTower builds a fresh default spec and new children for a type, while readXML
 * builds the spec from the first child XML node, and writeXML writes it back inside a towerEntity
 * element. Range queries give the spec's range, or 1.5 times it while the scene's RNG power is
 * active. The drawn range follows these values only when redrawRange runs.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.spira2.game.GameScene;
import com.bravanor.spira2.game.tower.ChainSpec;
import com.bravanor.spira2.game.tower.GeneratorSpec;
import com.bravanor.spira2.game.tower.GoldSpec;
import com.bravanor.spira2.game.tower.NukeSpec;
import com.bravanor.spira2.game.tower.PusherSpec;
import com.bravanor.spira2.game.tower.RapidSpec;
import com.bravanor.spira2.game.tower.ReaperSpec;
import com.bravanor.spira2.game.tower.SlowerSpec;
import com.bravanor.spira2.game.tower.StopperSpec;
import com.bravanor.spira2.game.tower.TowerSpec;

import org.andengine.entity.Entity;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TowerEntity extends Entity
{
    public static final String NODE_NAME = "towerEntity";

    public enum Type { Rapid, Chain, Nuke, Slow, Push, Stop, Gold, Reap, Generator}
    public enum Strategy {Close, Hard, Weak, Fast}

    /**
     * Null until setTower or readXML assigns it; updates skip firing while it is null, but the
     * range getters and upgradeRange dereference it, so they need a tower set.
     */
    TowerSpec  towerSpec;
    RangeEntity range;
    TowerSprite towerSprite;
    Type type;


    /**
     * setTower sets this to true, which matches RangeEntity's constructor, since that constructor
     * starts out showing the selected sprite.
     */
    boolean selected = false;
    /**
     * Counts updates since the last call to fire.
     */
    private int tick = 0;

    GameScene game;

    public TowerEntity( GameScene game, float cX, float cY)
    {
        super(cX,cY);
        this.game = game;
    }

    public Type getType()
    {
        return type;
    }

    public TowerSpec getSpec()
    {
        return towerSpec;
    }

    public void setTower( Type type )
    {
        // The old children are removed before new ones are built, so the tower never holds two
        // sprites or two range entities; passing null leaves an empty slot with no spec.
        if( towerSprite != null ) {
            this.detachChild(towerSprite);
            towerSprite = null;
        }

        if( range != null ) {
            this.detachChild(range);
            range = null;
        }

        this.type = type;
        this.towerSpec = null;

        if(type != null)
        {
            selected = true;
            // Every Type constant has a case here; a new constant needs one too, because
            // TowerSprite and RangeEntity read the spec's colour.
            switch (type) {
                case Rapid:
                    towerSpec = new RapidSpec();
                    break;
                case Chain:
                    towerSpec = new ChainSpec();
                    break;
                case Nuke:
                    towerSpec = new NukeSpec();
                    break;
                case Slow:
                    towerSpec = new SlowerSpec();
                    break;
                case Stop:
                    towerSpec = new StopperSpec();
                    break;
                case Push:
                    towerSpec = new PusherSpec();
                    break;
                case Gold:
                    towerSpec = new GoldSpec();
                    break;
                case Reap:
                    towerSpec = new ReaperSpec();
                    break;
                case Generator:
                    towerSpec = new GeneratorSpec();
                    break;
            }

            this.attachChild(towerSprite = new TowerSprite(towerSpec));
            // The range entity has to be built after towerSpec is set, because its constructor
            // reads the spec's colour and this tower's ranges.
            this.attachChild(range = new RangeEntity(this));
        }
    }

    public void setSelected(boolean sel)
    {
        this.selected = sel;
        if(range!=null)
            range.onSelect(selected);
    }

    public int getGameRange()
    {
        // A spec range of 150 gives 225 while RNG is active; the cast truncates, so 165 gives 247.
        if(game.getCurrentPower()==GameScene.Power.RNG)
            return (int)(towerSpec.getRange()*1.5f);
        else
            return  towerSpec.getRange();
    }

    public int getRealRange()
    {
        if(game.getCurrentPower()==GameScene.Power.RNG)
            return (int)(towerSpec.getRealRange()*1.5f);
        else
            return  towerSpec.getRealRange();
    }


    /**
     * Ignores the power; RangeEntity falls back to this when the boosted range has no texture of
     * its own, so a boosted 247 is drawn with the texture for 165.
     */
    public int getBaseGameRange()
    {
        return towerSpec.getRange();
    }

    public void redrawRange()
    {
        // onSelect has to follow, because onRangeChange only replaces the sprite fields and the
        // old sprite stays attached until onSelect detaches it.
        if(range != null) {
            range.onRangeChange();
            range.onSelect(selected);
        }
    }

    public void readXML( Node n )
    {
        NodeList ch = n.getChildNodes();

        if(ch != null && ch.getLength() > 0)
        {
            // Only the first child node is examined, and its element name picks the spec class; if
            // no name matches, towerSpec and type keep their earlier values.
            Node nn = ch.item(0);

            if( nn.getNodeName().equals( RapidSpec.NODE_NAME ) ) {
                towerSpec = new RapidSpec(nn);
                type = Type.Rapid;
            }
            else if( nn.getNodeName().equals( ChainSpec.NODE_NAME ) ) {
                towerSpec = new ChainSpec(nn);
                type = Type.Chain;
            }
            else if( nn.getNodeName().equals( NukeSpec.NODE_NAME ) ) {
                towerSpec = new NukeSpec(nn);
                type = Type.Nuke;
            }
            else if( nn.getNodeName().equals( SlowerSpec.NODE_NAME ) ) {
                towerSpec = new SlowerSpec(nn);
                type = Type.Slow;
            }
            else if( nn.getNodeName().equals( PusherSpec.NODE_NAME ) ) {
                towerSpec = new PusherSpec(nn);
                type = Type.Push;
            }
            else if( nn.getNodeName().equals( StopperSpec.NODE_NAME ) ) {
                towerSpec = new StopperSpec(nn);
                type = Type.Stop;
            }
            else if( nn.getNodeName().equals( GoldSpec.NODE_NAME ) ) {
                towerSpec = new GoldSpec(nn);
                type = Type.Gold;
            }
            else if( nn.getNodeName().equals( ReaperSpec.NODE_NAME ) ) {
                towerSpec = new ReaperSpec(nn);
                type = Type.Reap;
            }
            else if( nn.getNodeName().equals( GeneratorSpec.NODE_NAME ) ) {
                towerSpec = new GeneratorSpec(nn);
                type = Type.Generator;
            }



            this.attachChild(towerSprite = new TowerSprite(towerSpec));
            this.attachChild(range = new RangeEntity(this));
        }
    }

    public void writeXML(StringBuffer sb)
    {
        // A tower with no spec writes an empty element, which readXML then skips because it has no
        // child nodes.
        sb.append("<" + NODE_NAME + ">" );

        if(towerSpec != null)
            towerSpec.writeXML( sb );

        sb.append("</" + NODE_NAME + ">" );
    }

    public void upgradeRange()
    {
        // The spec changes its range first, so redrawRange reads the new value when it rebuilds
        // the sprites.
        towerSpec.upgradeRange();
        redrawRange();
    }

    protected void onManagedUpdate( float pSecondsElapsed )
    {
        if(getSpec()!=null) {
            tick++;
            // rate counts update ticks: with rate 30, fire is called on every 30th update and the
            // counter restarts from 0.
            if(tick >= getSpec().getRate()) {
                game.fire(this);
                tick = 0;
            }
        }
        super.onManagedUpdate(pSecondsElapsed);

    }
}
