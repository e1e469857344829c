/*
 * A highlight sprite one tenth larger than a tower sprite, alpha-blended at 0.8 opacity and
 * centred on the given point by offsetting its corner by half its size.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.sprite.Sprite;

public class TowerSelectSprite extends Sprite
{
    public static int SIZE = (int)(TowerSprite.SIZE*1.1f);

    public TowerSelectSprite( float cX, float cY )
    {
        super(cX-SIZE/2, cY-SIZE/2, AssetManager.getInst().getTextureRegion("tower_sel"), GameManager.getInst().getVertexBufferObjectManager());
        this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
        this.setAlpha(0.8f);
    }
}
