/*
 * Shows the "base" texture region as a sprite, moving the given point back by half of SIZE on each
 * axis; SIZE is read once, at class load.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.sprite.Sprite;

public class BaseSprite extends Sprite {

	public static int SIZE = LAF.mInt(148);

	public BaseSprite(float x, float y) {
		// SIZE / 2 is integer division, so an odd SIZE loses half a unit.
		super(x - SIZE / 2, y - SIZE / 2, AssetManager.getInst()
				.getTextureRegion("base"), GameManager.getInst()
				.getVertexBufferObjectManager());
	}

}
