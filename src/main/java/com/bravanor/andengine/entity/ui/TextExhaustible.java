/*
 * Draws a text whose alpha drops linearly by one step per update and which reports itself
 * exhausted once its tick count is reached, so its owner can drop it.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IExhaustible;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

/**
 * A text that fades out over its ticks and is exhausted after them.
 */
public class TextExhaustible extends Text implements IExhaustible {
	int ticks, tick;

	public TextExhaustible(float x, float y, Font font, String text, int ticks) {
		super(x, y, font, text, GameManager.getInst().getVertexBufferObjectManager());
		this.ticks = ticks;
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		tick++;
		// With ticks = 4, alpha goes 0.75, 0.5, 0.25, 0, and the clamp holds it at 0 after that.
		setAlpha(Math.max(0, 1 - (float) tick / ticks));
	}

	@Override
	public boolean isExausted() {
		// Becomes true on the update that brings alpha to 0; tick keeps counting afterwards.
		return tick >= ticks;
	}
}
