/*
 * Gives pooled floating texts: getPool keeps one GenericPool per character capacity and creates it
 * on first use, since a Text's capacity is fixed when it is built. A caller obtains an item, calls
 * reset to set its position, text, colour, lifetime and per-update motion, then attaches it. Each
 * update moves it by (dx, dy) and fades it if asked. Once isRecycleable reports true, recycle
 * returns it to the pool for its length, and resetPool discards all pools.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IPoolable;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.text.Text;
import org.andengine.util.adt.pool.GenericPool;

/**
 * A pooled text (one pool per text length) that moves by (dx, dy) each update, optionally fading,
 * and is recyclable after its ticks.
 */
public class TextMoveable extends Text implements IPoolable<TextMoveable> {
	/**
	 * Static, so every scene's texts share it; the key is the character capacity len.
	 */
	private static HashMap<Integer, GenericPool<TextMoveable>> pools = new HashMap<Integer, GenericPool<TextMoveable>>();

	int len, ticks, tick;
	float dx, dy;
	boolean fade;

	TextMoveable(int len) {
		// Built empty with len as its capacity; reset supplies the real text.
		super(0, 0, AssetManager.getInst().getFont("gui_std"), "", len, GameManager.getInst().getVertexBufferObjectManager());
		this.len = len;
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public static GenericPool<TextMoveable> getPool(final int len) {
		GenericPool<TextMoveable> pool = pools.get(len);
		if (pool == null) {
			pool = new GenericPool<TextMoveable>() {
				@Override
				protected TextMoveable onAllocatePoolItem() {
					return new TextMoveable(len);
				}
			};
			pools.put(len, pool);
		}
		return pool;
	}

	/**
	 * Drops every pool, so a new scene starts with fresh texts.
	 */
	public static void resetPool() {
		pools.clear();
	}

	public void reset(float x, float y, String text, float[] rgb, int ticks, float dx, float dy, boolean fade) {
		setPosition(x, y);
		setText(text);
		setColor(rgb[0], rgb[1], rgb[2]);
		setAlpha(1);
		this.ticks = ticks;
		// Restarts the lifetime and the fade, which a recycled item needs.
		this.tick = 0;
		this.dx = dx;
		this.dy = dy;
		this.fade = fade;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		tick++;
		// Motion is per update, not per second, so the distance covered depends on the update
		// rate.
		setPosition(getX() + dx, getY() + dy);
		if (fade)
			setAlpha(Math.max(0, 1 - (float) tick / ticks));
	}

	@Override
	public void recycle() {
		// The pool is looked up at recycle time. If resetPool dropped it and none has been made
		// since, the item is simply not returned; if a new pool exists for this len, the item goes
		// into that one.
		GenericPool<TextMoveable> pool = pools.get(len);
		if (pool != null)
			pool.recyclePoolItem(this);
	}

	@Override
	public boolean isRecycleable() {
		// With ticks = 30, the item becomes recyclable after its 30th update.
		return tick >= ticks;
	}
}
