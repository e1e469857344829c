/*
 * A tower body sprite whose centre sits at the parent's origin. It is tinted with the spec's
 * colour, or left untinted when the spec's colour is null.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.spira2.game.tower.TowerSpec;

import org.andengine.entity.sprite.Sprite;

public class TowerSprite extends Sprite
{
    public static int SIZE = LAF.mInt(42);

    public TowerSprite( TowerSpec spec )
    {
        super(-SIZE/2, -SIZE/2, AssetManager.getInst().getTextureRegion("tower"), GameManager.getInst().getVertexBufferObjectManager());
        float[] colour = spec.getColour();
        if(colour!=null)
            setColor(colour[0], colour[1], colour[2]);
    }
}
