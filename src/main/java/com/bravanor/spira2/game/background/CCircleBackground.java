/*
 * Fills the screen with the base colour. When the background-animation option is on, it also adds
 * a faint black or white circle at the centre every 110 to 149 frames. Each frame it shrinks every
 * live circle by its speed factor, fades it once small and recycles it into its CCircleSprite
 * pool.
 */
package com.bravanor.spira2.game.background;

import com.bravanor.andengine.util.Options;
import com.bravanor.spira2.game.constants.Option;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.util.GLState;

public class CCircleBackground extends Background {
	/**
	 * Starts at -1 so the first animated frame brings it to 0 and spawns a circle at once.
	 */
	int tick = -1;
	int nextTick = 120;

	ArrayList<CCircleSprite> circles = new ArrayList<CCircleSprite>();
	Random random = new Random();
	float centerX, centerY;
	boolean animate = true;

	public CCircleBackground(float pRed, float pGreen, float pBlue, float pX, float pY) {
		super(pRed, pGreen, pBlue);
		this.centerX = pX;
		this.centerY = pY;
		CCircleSprite.resetPool();
	}

	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
		// With the option off nothing advances, so live circles freeze and are simply not drawn.
		if (!Options.getInst().getOptionAsBool(Option.BG_ANIM, Option.BG_ANIM_DEF))
			super.onDraw(pGLState, pCamera);
		else {
			tick += 1;
			if ((tick%nextTick)==0) {
				animate = Options.getInst().getOptionAsBool(Option.BG_ANIM, Option.BG_ANIM_DEF);
				tick = 0;
				nextTick = random.nextInt(40)+110;
				int poolNum = random.nextBoolean() ? 1: 2;
				float incr = random.nextBoolean() ? 0.996f:0.994f;
				CCircleSprite circl = CCircleSprite.getPool(poolNum).obtainPoolItem();
				circl.reset(centerX, centerY, incr);
				circl.setAlpha(0.08f);
				circl.setScale(6.5f);
				float blackWhite = random.nextBoolean() ? 1f : 0f;
				circl.setColor(blackWhite, blackWhite, blackWhite);
				circles.add(circl);
			}

			super.onDraw(pGLState, pCamera);
			
			for (int i=0; i<circles.size(); i++) {
				CCircleSprite circl = circles.get(i);
				if (circl.isRecycleable()) { 
					circles.remove(i);
					// Steps back after removal so the element shifted into slot i is not skipped.
					i--; 
					circl.recycle();
				} else {
					circl.setScale(circl.getScaleX() * circl.getSpeedFactor());
					if (circl.getScaleX() < CCircleSprite.SCALE_TO_FADE) {
						circl.setAlpha(circl.getAlpha() * 0.9f);
					}
					circl.onDraw(pGLState, pCamera);
				}
			}
		}
	}
}
