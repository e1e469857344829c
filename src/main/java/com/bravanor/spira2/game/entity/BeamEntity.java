/*
 * Draws a fading beam between two entities as a wide tinted line under a narrow white one, and
 * moves both lines every frame to follow the end nodes. Instances come from a lazily built static
 * pool. reset sets the tower and the ends, onManagedUpdate advances tick and the alpha ramp, and
 * isRecycleable turns true once tick passes MAX_TICK.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.IPoolable;
import com.bravanor.andengine.util.ColorUtil;
import com.bravanor.spira2.game.tower.RapidSpec;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.util.adt.pool.GenericPool;

public class BeamEntity extends Entity implements IPoolable<BeamEntity> {

	/**
	 * A normal beam becomes recyclable after 11 updates, when tick reaches 11.
	 */
	static final int MAX_TICK = 10;

	TowerEntity tower;
	// needs 2 lines at once for double line effect
	Line l1;
	Line l2;
	// end nodes
	Entity n1;
	Entity n2;
	int tick = 0;

	BeamEntity() {
		float w1 = LAF.mFloat(6);
		float w2 = LAF.mFloat(2);

		l1 = new Line(0, 0, 0, 0, w1, GameManager.getInst()
				.getVertexBufferObjectManager());
		attachChild(l1);

		l2 = new Line(0, 0, 0, 0, w2, GameManager.getInst()
				.getVertexBufferObjectManager());
		l2.setColor(1, 1, 1);
		l2.setAlpha(0.5f);
		attachChild(l2);
	}

	public void reset(TowerEntity tower, Entity n1, Entity n2) {
		this.tower = tower;
		this.n1 = n1;
		this.n2 = n2;

		l1.setPosition(n1.getX(), n1.getY(), n2.getX(), n2.getY());
		l2.setPosition(n1.getX(), n1.getY(), n2.getX(), n2.getY());
		float[] rgb = ColorUtil.multi(tower.getSpec().getColour(), 0.9f);
		l1.setColor(rgb[0], rgb[1], rgb[2]);
		l1.setAlpha(0.8f);
		l2.setAlpha(0.5f);

		// Rapid towers start at tick 2, so their beam skips the early alpha steps and becomes
		// recyclable after 9 updates instead of 11.
		tick = 0;
		// set faster for rapid towers
		if (tower.getSpec() instanceof RapidSpec)
			tick += 2;

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// When the tower's spec is null, tick is pushed past MAX_TICK so the beam ends at once.
		if (tower.getSpec() == null) {
			tick = MAX_TICK + 1;
		} else {
			tick++;
			l1.setPosition(n1.getX(), n1.getY(), n2.getX(), n2.getY());
			l2.setPosition(n1.getX(), n1.getY(), n2.getX(), n2.getY());
			// Tick 1, and any tick above 11, match no case and keep the alphas already set.
			switch (tick) {
			case 2:
			case 3:
			case 4:
				l1.setAlpha(1);
				break;
			case 5:
				l1.setAlpha(0.95f);
				break;
			case 6:
				l1.setAlpha(0.90f);
				break;
			case 7:
				l1.setAlpha(0.8f);
				l2.setAlpha(0.5f);
				break;
			case 8:
				l1.setAlpha(0.7f);
				l2.setAlpha(0.5f);
				break;
			case 9:
				l1.setAlpha(0.55f);
				l2.setAlpha(0.4f);
				break;
			case 10:
			case 11:
				l1.setAlpha(0.4f);
				l2.setAlpha(0.3f);
				break;
			}
		}

		super.onManagedUpdate(pSecondsElapsed);
	}

	private static BeamEntityPool pool;

	public static class BeamEntityPool extends
			GenericPool<BeamEntity> {
		@Override
		protected BeamEntity onAllocatePoolItem() {
			return new BeamEntity();
		}
	}

	public static GenericPool<BeamEntity> getPool() {
		if (pool == null) {
			pool = new BeamEntityPool();
		}
		return pool;
	}

	/**
	 * After this, recycle does nothing until getPool builds a new pool.
	 */
	public static void resetPool() {
		pool = null;
	}

	@Override
	public void recycle() {
		if (pool != null) {
			pool.recyclePoolItem(this);
		}
	}

	@Override
	public boolean isRecycleable() {
		return tick > MAX_TICK;
	}

}
