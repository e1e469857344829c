/*
 * Plays a short explosion from two sprites: a red one that grows for nine updates, then shrinks
 * and fades, and a yellow one that keeps growing, spins twice as fast and fades from update 23.
 * Instances come from a lazily created static pool. reset must run before each use to restore
 * position, color, scale, alpha and the tick count, and isRecycleable reports the effect done
 * after 30 updates.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.entity.IPoolable;

import org.andengine.entity.Entity;
import org.andengine.util.adt.pool.GenericPool;

/**
 * rotating and exploding effect
 */
public class ExplodeEntity extends Entity implements IPoolable<ExplodeEntity>
{
	ExplodeSprite sp1, sp2;
	long tick = 0;

	ExplodeEntity()
	{
		super();
		attachChild(sp1 = new ExplodeSprite(0, 0, 2));
		attachChild(sp2 = new ExplodeSprite(0, 0, 1));
	}

	public void reset(float x, float y, float scale)
	{
		sp1.setPosition(x, y);
		sp1.setColor(1f, 0.1f, 0.1f);
		// With scale 2, sp1 starts at 1.0, grows by 0.05 for nine updates to 1.45, then shrinks by
		// 0.05 per update.
		sp1.setScale(scale * 0.5f);
		sp1.setAlpha(0.5f);

		sp2.setPosition(x, y);
		sp2.setColor(0.9f, 0.7f, 0.1f);
		sp2.setScale(scale * 0.1f);
		sp2.setAlpha(0.5f);

		// Clearing tick restarts the timeline; a reused instance would otherwise start out
		// shrinking and count as recycleable at once.
		tick = 0;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		tick++;

		// sp 1 grows for 10 ticks, then shrinks and fades
		if (tick < 10)
		{
			sp1.setScale(sp1.getScaleX() + 0.05f);
		}
		else
		{
			sp1.setScale(sp1.getScaleX() - 0.05f);
			sp1.setAlpha(sp1.getAlpha() - 0.02f);
		}

		sp1.setRotation(sp1.getRotation() + 1.0f);

		sp2.setScale(sp2.getScaleX() + 0.02f);
		sp2.setRotation(sp2.getRotation() + 2.0f);
		if (tick > 22)
		{
			sp2.setAlpha(sp2.getAlpha() - 0.03f);
		}
	}

	// ================== Pooling ================

	// pooling stuff to reuse instances
	private static ExplodeEntityPool pool;

	public static class ExplodeEntityPool extends GenericPool<ExplodeEntity>
	{
		@Override
		protected ExplodeEntity onAllocatePoolItem()
		{
			return new ExplodeEntity();
		}
	}

	public static GenericPool<ExplodeEntity> getPool()
	{
		if (pool == null)
		{
			pool = new ExplodeEntityPool();
		}
		return pool;
	}

	public static void resetPool()
	{
		// After this, getPool builds a new pool on its next call, and recycle does nothing until
		// then.
		pool = null;
	}

	@Override
	public void recycle()
	{
		if (pool != null)
		{
			pool.recyclePoolItem(this);
		}
	}

	@Override
	public boolean isRecycleable()
	{
		return tick > 30;
	}

}
