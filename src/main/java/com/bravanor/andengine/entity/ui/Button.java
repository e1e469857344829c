/*
 * Builds a labelled button from an optional bezel of two thin strips, a text label and a
 * background whose colour and alpha updateLook derives from the selected and disabled flags.
 * setColor records the resting colour, and setSelected and setDisabled both derive the look again.
 * onManagedUpdate counts a running flash down and clears the selection at zero, so a button that
 * is not selectable shows as selected only briefly after setSelected(true).
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseScene;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

/**
 * A labelled button drawn per LAF.BUTTON_*. A selectable button stays selected until told
 * otherwise; a plain one flashes selected for FLASH_TICKS updates.
 */
public class Button extends BaseButton {
	/**
	 * Counted in engine updates, not seconds.
	 */
	static final int FLASH_TICKS = 6;

	Text label;
	/**
	 * The resting colour, kept so updateLook can return to it after a selection ends.
	 */
	float[] bgColor;
	boolean selected, selectable;
	/**
	 * Updates left before the selection clears; 0 means no flash is running.
	 */
	int flash;

	public Button(int id, BaseScene scene, float x, float y, float w, Font font, String text) {
		this(id, scene, x, y, w, LAF.BUTTON_HEIGHT, font, text, LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
	}

	public Button(int id, BaseScene scene, float x, float y, float w, Font font, int resId) {
		this(id, scene, x, y, w, font, GameManager.getInst().getStringResource(resId));
	}

	public Button(int id, BaseScene scene, float x, float y, float w, Font font, String text, float offX, float offY) {
		this(id, scene, x, y, w, LAF.BUTTON_HEIGHT, font, text, offX, offY);
	}

	public Button(int id, BaseScene scene, float x, float y, float w, float h, Font font, int resId, float offX, float offY) {
		this(id, scene, x, y, w, h, font, GameManager.getInst().getStringResource(resId), offX, offY);
	}

	public Button(int id, BaseScene scene, float x, float y, float w, float h, Font font, String text, float offX, float offY) {
		super(id, scene, x, y, w, h);
		// A light strip along the top edge and a dark one along the bottom, each b thick. They are
		// attached before the label, so the label draws over them.
		if (LAF.BUTTON_STYLE == LAF.ButtonStyle.Bezel) {
			float b = LAF.mFloat(2);
			Rectangle top = new Rectangle(0, 0, w, b, GameManager.getInst().getVertexBufferObjectManager());
			top.setColor(1, 1, 1, 0.4f);
			attachChild(top);
			Rectangle bottom = new Rectangle(0, h - b, w, b, GameManager.getInst().getVertexBufferObjectManager());
			bottom.setColor(0, 0, 0, 0.4f);
			attachChild(bottom);
		}
		label = EntityHelper.newText(offX, offY, font, LAF.TEXT_COLOR, text);
		attachChild(label);
		// Runs after label exists, so the override's updateLook really applies the colour.
		setColor(LAF.BUTTON_COLOR[0], LAF.BUTTON_COLOR[1], LAF.BUTTON_COLOR[2]);
	}

	/**
	 * Tints the background; the selected colour still shows while selected.
	 */
	@Override
	public void setColor(float r, float g, float b) {
		bgColor = new float[] { r, g, b };
		// label is null until the constructor attaches it, and updateLook dereferences it, so any
		// call before then only records the colour.
		if (label != null)
			updateLook();
	}

	public void setText(String text) {
		label.setText(text);
	}

	public void setTextScaleX(float sx) {
		label.setScaleCenterX(0);
		label.setScaleX(sx);
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		// Only a button that is not selectable starts a flash. With selectable false,
		// setSelected(true) sets flash to 6, and six updates later the button deselects itself.
		// Deselecting, or selecting a selectable button, sets flash to 0 and cancels any flash
		// still running.
		flash = (selected && !selectable) ? FLASH_TICKS : 0;
		updateLook();
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setDisabled(boolean disabled) {
		super.setDisabled(disabled);
		updateLook();
	}

	void updateLook() {
		// Selection replaces bgColor without losing it. Disabling dims both alphas to 40%, so a
		// disabled, unselected button gets BUTTON_ALPHA * 0.4.
		float[] c = selected ? LAF.BUTTON_SEL_COLOR : bgColor;
		float[] t = selected ? LAF.TITLE_COLOR : LAF.TEXT_COLOR;
		float dim = disabled ? 0.4f : 1f;
		// Calls super so that bgColor keeps the resting colour and the override is not entered
		// again.
		super.setColor(c[0], c[1], c[2]);
		setAlpha((selected ? LAF.BUTTON_SEL_ALPHA : LAF.BUTTON_ALPHA) * dim);
		label.setColor(t[0], t[1], t[2]);
		label.setAlpha(dim);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Decrements only while positive. When flash goes from 1 to 0, setSelected(false) runs,
		// and that also leaves flash at 0.
		if (flash > 0 && --flash == 0)
			setSelected(false);
	}
}
