/*
 * Pooled sprite for one background circle, using one of two textures chosen by pool id.
 * CCircleBackground places it with reset, shrinks it by getSpeedFactor each frame and returns it
 * through recycle once isRecycleable holds.
 */
package com.bravanor.spira2.game.background;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.IPoolable;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.adt.pool.GenericPool;

public class CCircleSprite extends Sprite implements IPoolable<CCircleSprite> {
	public static int SIZE = LAF.mInt(256);
	static int SIZE_HALF = SIZE/2;
	int poolId;
	float speedFactor;

	public static float SCALE_TO_EXAUST = 0.5f;
	/**
	 * Fading starts below 0.58 and removal below 0.5. From scale 6.5 at factor 0.994, fading
	 * begins after about 402 frames and removal comes near frame 427.
	 */
	public static float SCALE_TO_FADE = 0.58f;
	
	CCircleSprite(int pPoolId) {
        super(0, 0, AssetManager.getInst().getTextureRegion("bg_circl_"+pPoolId), GameManager.getInst().getVertexBufferObjectManager());
        this.poolId = pPoolId;
        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);   
	}
	
	public void reset(float pX, float pY, float pSpeedFactor) {
		// Offsets by half of SIZE so a SIZE-wide sprite is centred on (pX, pY).
		setPosition(pX-SIZE_HALF, pY-SIZE_HALF);
		this.speedFactor = pSpeedFactor;
	}
	
	public float getSpeedFactor() {
		return speedFactor;
	}

	public static GenericPool<CCircleSprite> getPool(int pId) {
		// Both pools are created together on first use; any id other than 1 gets pool 2.
		if (pool_1 == null) {
			pool_1 = new CCircleSpritePool(1);
			pool_2 = new CCircleSpritePool(2);
		}

		return (pId==1) ? pool_1 : pool_2;
	}

	public static void resetPool() {
		pool_1 = null;
		pool_2 = null;
	}

	private static CCircleSpritePool pool_1;
	private static CCircleSpritePool pool_2;

    public static class CCircleSpritePool extends GenericPool<CCircleSprite> {       
		private int poolId;

		public CCircleSpritePool(int pPoolId) {
            this.poolId = pPoolId;	// texture variant, 1 or 2
        }
        
        @Override
        protected CCircleSprite onAllocatePoolItem() {
            return new CCircleSprite(poolId);
        }
    }

	@Override
	public void recycle() {
		// Goes back to the pool matching poolId, so the sprite keeps its texture when reused.
		getPool(poolId).recyclePoolItem(this);
	}

	@Override
	public boolean isRecycleable() {
        return getScaleX() < SCALE_TO_EXAUST;
	}

}
