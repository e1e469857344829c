/*
 * Supports Robolectric game tests: start builds and sets up the activity, then idles the main
 * Looper so the engine can load and show its first scenes. Simulated time passes only through run
 * and ticks. touch converts a camera point to view pixels, dispatches a down/up pair and then
 * gives the engine two updates. The lookup helpers walk the current scene, its child scenes and
 * the HUD to find buttons by their private id, menu items and visible texts. resetServices clears
 * the billing and games state after each test, so purchases and sign-ins do not carry over into
 * the next test.
 */
package com.bravanor.spira2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.ui.BaseButton;
import com.bravanor.play.billing.TestBilling;
import com.bravanor.spira2.ui.activity.MainActivity;
import com.google.android.gms.games.Games;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts an activity as the host does, drives the engine through the main Looper and taps
 * controls through the render view.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<? extends MainActivity> controller;
	protected MainActivity activity;

	@After
	public void resetServices() {
		TestBilling.reset();
		Games.reset();
	}

	protected void start(Class<? extends MainActivity> cls) {
		// setup drives the activity through its start-up lifecycle. The simulated second after it
		// lets posted engine work, such as queued scene changes, run before the test inspects the
		// scene.
		controller = Robolectric.buildActivity(cls).setup();
		activity = controller.get();
		run(1000);
	}

	protected void start() {
		start(MainActivity.class);
	}

	/** Advances the engine by ms of simulated time (30 updates a second). */
	protected void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected void ticks(int n) {
		// 33 ms approximates one update at 30 per second, so ticks(3) idles 99 ms.
		run(n * 33L);
	}

	protected Scene scene() {
		return GameManager.getInst().getCurrentScene();
	}

	/** Touch down and up at a camera point, then one update. */
	protected void touch(float x, float y) {
		View view = activity.findViewById(R.id.rendersurfaceview);
		// View pixels per camera unit: a 1080 px view over a 540-wide camera gives 2. A view not
		// yet laid out has width 0 and falls back to 1, so coordinates pass through unchanged.
		float fx = view.getWidth() > 0 ? view.getWidth() / GameManager.getInst().getCameraWidth() : 1;
		float fy = view.getHeight() > 0 ? view.getHeight() / GameManager.getInst().getCameraHeight() : 1;
		// Both events share one time and one point, making a tap with no movement.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x * fx, y * fy, 0);
			view.dispatchTouchEvent(e);
			// Returns the event to Android's pool once the view has handled it.
			e.recycle();
		}
		// Two updates give the engine time to process the touch and any work it queues for the
		// next update.
		ticks(2);
	}

	protected void touch(RectangularShape s) {
		// Touches the shape's centre, converted from its own coordinates to the scene's, so a
		// nested shape is hit where it is drawn.
		float[] c = s.convertLocalToSceneCoordinates(s.getWidth() / 2, s.getHeight() / 2);
		touch(c[0], c[1]);
	}

	/** Taps the attached button that raises the event id. */
	protected void tap(int id) {
		BaseButton b = button(id);
		if (b == null)
			throw new AssertionError("no button " + id);
		touch(b);
	}

	protected BaseButton button(int id) {
		// Returns the first match in entities() order, and visibility is not checked, so a hidden
		// button can match.
		for (IEntity e : entities())
			if (e instanceof BaseButton && buttonId((BaseButton) e) == id)
				return (BaseButton) e;
		return null;
	}

	/** Taps the menu item with the id in the current scene's menu. */
	protected void tapMenu(int id) {
		// Throws NullPointerException when the scene has no child scene, and ClassCastException
		// when the child scene is not a MenuScene.
		MenuScene menu = (MenuScene) scene().getChildScene();
		for (int i = 0; i < menu.getChildCount(); i++) {
			IEntity e = menu.getChildByIndex(i);
			// Only the menu's direct children are searched.
			if (e instanceof IMenuItem && ((IMenuItem) e).getID() == id) {
				touch((RectangularShape) e);
				return;
			}
		}
		throw new AssertionError("no menu item " + id);
	}

	/** Every entity of the scene, its child scenes and the camera's HUD. */
	protected List<IEntity> entities() {
		List<IEntity> all = new ArrayList<>();
		// Follows the chain of child scenes and collects each one with its whole subtree.
		for (Scene s = scene(); s != null; s = s.getChildScene())
			collect(s, all);
		if (GameManager.getInst().getEngine().getCamera().hasHUD())
			collect(GameManager.getInst().getEngine().getCamera().getHUD(), all);
		return all;
	}

	/** The texts shown: visible texts under visible parents. */
	protected List<String> texts() {
		List<String> out = new ArrayList<>();
		// shown excludes texts that are invisible themselves or sit under an invisible ancestor.
		for (IEntity e : entities())
			if (e instanceof Text && shown(e))
				out.add(((Text) e).getText().toString());
		return out;
	}

	protected boolean shows(String text) {
		// Substring match: shows("Lev") is true when "Level 3" is on screen.
		for (String t : texts())
			if (t.contains(text))
				return true;
		return false;
	}

	protected String string(int id, Object... args) {
		return GameManager.getInst().getStringResource(id, args);
	}

	private static boolean shown(IEntity e) {
		// Walks up to the root; any invisible entity on the way hides e.
		for (; e != null; e = e.getParent())
			if (!e.isVisible())
				return false;
		return true;
	}

	/**
	 * Depth-first, with each parent listed before its children.
	 */
	private static void collect(IEntity e, List<IEntity> all) {
		all.add(e);
		for (int i = 0; i < e.getChildCount(); i++)
			collect(e.getChildByIndex(i), all);
	}

	private static int buttonId(BaseButton b) {
		try {
			// Reads the field named id that BaseButton declares. If that field is renamed or
			// removed, the lookup fails with an AssertionError wrapping the reflection error.
			Field f = BaseButton.class.getDeclaredField("id");
			f.setAccessible(true);
			return f.getInt(b);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}
}
