/*
 * Draws a box in the button colour with a smaller tick rectangle inside it. The tick's visibility
 * is the checked state itself, so setSelected and isSelected only write and read it.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.scene.BaseScene;

import org.andengine.entity.primitive.Rectangle;

/**
 * A box whose tick shows while selected. A touch only raises the event; the scene flips it.
 */
public class Checkbox extends BaseButton {
	Rectangle tick;

	public Checkbox(int id, BaseScene scene, float x, float y, float w, float h) {
		super(id, scene, x, y, w, h);
		setColor(LAF.BUTTON_COLOR[0], LAF.BUTTON_COLOR[1], LAF.BUTTON_COLOR[2]);
		setAlpha(LAF.BUTTON_ALPHA);
		// The inset is a quarter of the width on both axes: a 40 × 40 box gets a 20 × 20 tick at
		// (10, 10).
		float p = w / 4;
		tick = new Rectangle(p, p, w - 2 * p, h - 2 * p, GameManager.getInst().getVertexBufferObjectManager());
		tick.setColor(LAF.CHECK_COLOR[0], LAF.CHECK_COLOR[1], LAF.CHECK_COLOR[2]);
		tick.setVisible(false);
		attachChild(tick);
	}

	public void setSelected(boolean selected) {
		tick.setVisible(selected);
	}

	public boolean isSelected() {
		return tick.isVisible();
	}
}
