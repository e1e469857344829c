/*
 * Base for waves: keeps the update tick count, the number of items added so far and the cap (20 by
 * default), which subclasses read, and hands its children to EntityHelper after every update.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.entity.EntityHelper;

import org.andengine.entity.Entity;

public class WaveEntity extends Entity
{
    int tick = 0;
    int added = 0;
    int maxAdded;

    public WaveEntity()
    {
        maxAdded = 20;
    }

    public WaveEntity(int maxAdded)
    {
        this.maxAdded = maxAdded;
    }

    public int getMaxAdded()
    {
        return maxAdded;
    }

    @Override
    protected void onManagedUpdate( float pSecondsElapsed )
    {
        super.onManagedUpdate(pSecondsElapsed);

        EntityHelper.manageChildEntities(this);
    }
}
