/*
 * One explosion sprite, its texture chosen by appending the number to "explode" and placed by its
 * center, since the constructor and setPosition both subtract half its size.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.sprite.Sprite;

/**
 * sprite of an explosion, positioned by its center
 */
public class ExplodeSprite extends Sprite
{
	
	public static int SIZE = LAF.mInt(64);
	static int SIZE_HALF = SIZE/2;

	public ExplodeSprite(float x, float y, int sprite)
	{
		super(x-SIZE_HALF, y-SIZE_HALF,
		      AssetManager.getInst().getTextureRegion("explode" + sprite),
		      GameManager.getInst().getVertexBufferObjectManager()
		     );
	}
	
	@Override
	public void setPosition(float pX, float pY) 
	{
		// A call with (x, y) puts the top-left corner half a SIZE up and left of that point.
		super.setPosition(pX - SIZE_HALF, pY - SIZE_HALF);
	}

}
