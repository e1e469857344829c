/*
 * Draws one enemy as a tinted, alpha-blended sprite whose texture and color are picked from its
 * type, and fades it in over its first 15 updates. It is offset by half its size so it sits
 * centered on the parent enemy entity's origin.
 */
package com.bravanor.spira2.game.entity;

import android.opengl.GLES20;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.sprite.Sprite;

public class EnemySprite extends Sprite
{

	public static int SIZE = LAF.mInt(32);
	static int SIZE_HALF = SIZE/2;

	// the enemy type
	EnemyEntity.Type type;
	
	public EnemySprite(EnemyEntity.Type t)
	{
		// Minus half the size on both axes puts the sprite's middle on the parent's position, so
		// moving or rotating the parent acts around the enemy's center.
		super(-SIZE_HALF, -SIZE_HALF,
		      AssetManager.getInst().getTextureRegion(getTextureRegionId(t)),
		      GameManager.getInst().getVertexBufferObjectManager());

		type = t;
		float[] c = getColor(t);
		setColor(c[0], c[1], c[2]);
		// The first update overwrites this: tick drops from 15 to 14 and alpha becomes 1 - 14 *
		// 0.05 = 0.3, reaching 1.0 when tick hits 0.
		setAlpha(0.2f);

		// make it blend
		setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	private static String getTextureRegionId(EnemyEntity.Type t)
	{
		switch(t)
		{
			case Fast:
				return "enemy_fst";
			case Hard:
				return "enemy_hrd";
			case Bonus:
				return "enemy_bns";
			// Standard and any type not listed above share the standard texture.
			default:
				return "enemy_std";
		}
	}
	
	private static float[] getColor(EnemyEntity.Type t)
	{
		switch(t)
		{
			case Fast:
				return new float[]{ 0.9f, 0.9f, 0.1f };
			case Hard:
				return new float[]{ 0.1f, 0.8f, 0.8f };
			case Bonus:
				return new float[]{ 0.9f, 0.9f, 0.9f };
			default:
				return new float[]{ 0.95f, 0.2f, 0.95f };
		}
	}

	public void setRotationByDeg(float r) 
	{ 
		setRotation(-r); 
	}

	// determines the show timer
	int tick = 15;
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		if(tick > 0)
		{
			// fade in
			tick--;
			this.setAlpha(1f - tick * 0.05f);
		}
	}
	
}
