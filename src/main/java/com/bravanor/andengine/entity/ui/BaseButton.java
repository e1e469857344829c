package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.scene.BaseScene;
import com.bravanor.andengine.util.DifferedEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;

/**
 * A touch area registered on its scene. A touch down queues DifferedEvent(id) on the scene while
 * the button is enabled and attached under the scene or its HUD (visible or not).
 */
public class BaseButton extends Rectangle {
	protected int id;
	protected BaseScene scene;
	protected boolean disabled;

	public BaseButton(int id, BaseScene scene, float x, float y, float w, float h) {
		super(x, y, w, h, GameManager.getInst().getVertexBufferObjectManager());
		this.id = id;
		this.scene = scene;
		scene.registerTouchArea(this);
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isDisabled() {
		return disabled;
	}

	protected boolean isActive() {
		if (disabled)
			return false;
		for (IEntity p = getParent(); p != null; p = p.getParent()) {
			if (p == scene || p == scene.getHUD())
				return true;
		}
		return false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent e, float x, float y) {
		if (!isActive())
			return false;
		if (e.isActionDown())
			scene.queueEvent(new DifferedEvent(id));
		return true;
	}
}
