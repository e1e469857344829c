/*
 * Base of the framework's scenes. It passes each area touch to the touched area itself, collects
 * DifferedEvents in a locked list, and drains that list at the start of each managed update, so
 * subclasses handle button actions on the update thread. It also builds the standard HUD title
 * band, whose heights give FIRST_Y_AFTER_BANNER for content below it. By default, back sends the
 * game to the title scene.
 */
package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.util.DifferedEvent;

import java.util.ArrayList;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Touched areas (buttons) queue DifferedEvents; each update hands them, in order, to
 * manageDifferedEvent before the scene itself updates.
 */
public class BaseScene extends Scene implements IOnAreaTouchListener {
	protected HUD hud = null;
	protected MenuScene mMenuScene;
	/**
	 * Computed once in the constructor from LAF, so LAF.init must run before a scene is built for
	 * the scaled value to be used.
	 */
	protected float FIRST_Y_AFTER_BANNER;
	private final ArrayList<DifferedEvent> events = new ArrayList<DifferedEvent>();

	public BaseScene() {
		// The scene is its own listener, so each registered area's own onAreaTouched decides
		// whether the touch is consumed.
		setOnAreaTouchListener(this);
		FIRST_Y_AFTER_BANNER = LAF.BAND_LOLIGHT_H + LAF.BAND_HILIGHT_H + LAF.PAD_Y;
	}

	public HUD getHUD() {
		return hud;
	}

	/**
	 * Null here; a subclass that overrides it supplies the menu that BaseGameScene opens as a
	 * child scene on back.
	 */
	public MenuScene getMenuScene() {
		return null;
	}

	public VertexBufferObjectManager getVBOMan() {
		return GameManager.getInst().getVertexBufferObjectManager();
	}

	@Override
	public boolean onAreaTouched(TouchEvent e, ITouchArea area, float x, float y) {
		return area.onAreaTouched(e, x, y);
	}

	public void queueEvent(DifferedEvent evt) {
		// Shares its lock with the drain in onManagedUpdate, so an event queued during a drain is
		// either taken in that batch or left for the next update.
		synchronized (events) {
			events.add(evt);
		}
	}

	/**
	 * Returns true when the event was handled. The base handles none, and the drain loop ignores
	 * the result, so subclasses use it only when chaining to super.
	 */
	protected boolean manageDifferedEvent(DifferedEvent evt) {
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		DifferedEvent[] todo;
		synchronized (events) {
			// The list is copied and cleared under the lock and handled outside it, so handlers
			// run without holding the lock, and events they queue wait for the next update instead
			// of joining this batch.
			todo = events.toArray(new DifferedEvent[events.size()]);
			events.clear();
		}
		for (DifferedEvent evt : todo)
			manageDifferedEvent(evt);
		// Events are handled before the children update, so a page rebuilt by a handler is updated
		// in the same frame.
		super.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * A title band across the top of the HUD (created if needed) with the title centred on it.
	 */
	public void attachToHUDStdTitleBar(int resId) {
		// The HUD is created once and reused by later title-bar calls. It is also set on the
		// camera at once, not only when the scene is shown.
		if (hud == null) {
			hud = new HUD();
			GameManager.getInst().setHUD(hud);
		}
		float w = GameManager.getInst().getCameraWidth();
		Rectangle band = new Rectangle(0, 0, w, LAF.BAND_LOLIGHT_H, getVBOMan());
		band.setColor(LAF.BAND_COLOR[0], LAF.BAND_COLOR[1], LAF.BAND_COLOR[2], LAF.BAND_ALPHA);
		hud.attachChild(band);
		Rectangle line = new Rectangle(0, LAF.BAND_LOLIGHT_H, w, LAF.BAND_HILIGHT_H, getVBOMan());
		line.setColor(LAF.BAND_COLOR[0], LAF.BAND_COLOR[1], LAF.BAND_COLOR[2]);
		hud.attachChild(line);
		Text t = EntityHelper.newText(0, 0, "gui_menu", LAF.TITLE_COLOR, resId);
		// Centres the title vertically in the band; for example, a band of 33 and a text height of
		// 25 give y = 4.
		t.setY((LAF.BAND_LOLIGHT_H - t.getHeight()) / 2);
		GameManager.getInst().centerShapeInScene(t);
		hud.attachChild(t);
	}

	/**
	 * A full-width dark band from y, high enough for a title line.
	 */
	public Rectangle getShade(float y, float alpha) {
		// The height is the title font height plus 16 design units, scaled by mFloat like the
		// other LAF sizes.
		Rectangle r = new Rectangle(0, y, GameManager.getInst().getCameraWidth(), LAF.FONT_GUI_TITLE_H + LAF.mFloat(16), getVBOMan());
		r.setColor(0, 0, 0, alpha);
		return r;
	}

	public boolean onBackPressed() {
		GameManager.getInst().setTitleSceneNextTick();
		return true;
	}

	public void onBackKeyPressed() {
		onBackPressed();
	}
}
