/*
 * Builds the framework's common entities: coloured Text objects, a per-update sweep that removes
 * finished children from a parent, and column positions for laying out controls across the camera
 * width. The four newText overloads resolve a font name through AssetManager or a resource id
 * through GameManager, then funnel into the Font-and-String overload. That overload reads the
 * vertex buffer manager from GameManager, so the engine must exist before any of them is called.
 */
package com.bravanor.andengine.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class EntityHelper {

	public static Text newText(float x, float y, String fontName, float[] rgb, int resId) {
		// Resolves both the font by name and the string by resource id before delegating.
		return newText(x, y, AssetManager.getInst().getFont(fontName), rgb, GameManager.getInst().getStringResource(resId));
	}

	public static Text newText(float x, float y, String fontName, float[] rgb, String text) {
		return newText(x, y, AssetManager.getInst().getFont(fontName), rgb, text);
	}

	public static Text newText(float x, float y, Font font, float[] rgb, int resId) {
		return newText(x, y, font, rgb, GameManager.getInst().getStringResource(resId));
	}

	public static Text newText(float x, float y, Font font, float[] rgb, String text) {
		Text t = new Text(x, y, font, text, GameManager.getInst().getVertexBufferObjectManager());
		// rgb needs at least three components; only the first three are read and alpha is not set
		// here.
		t.setColor(rgb[0], rgb[1], rgb[2]);
		return t;
	}

	/**
	 * Detaches exhausted children and detaches and recycles recyclable ones. Walks backwards so a
	 * removal does not skip the next child.
	 */
	public static void manageChildEntities(IEntity parent) {
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			IEntity e = parent.getChildByIndex(i);
			// A child that is both exhaustible and poolable is only detached when exhausted; it is
			// recycled only when it is not exhausted and reports itself recyclable.
			if (e instanceof IExhaustible && ((IExhaustible) e).isExausted()) {
				parent.detachChild(e);
			} else if (e instanceof IPoolable && ((IPoolable<?>) e).isRecycleable()) {
				parent.detachChild(e);
				((IPoolable<?>) e).recycle();
			}
		}
	}

	/**
	 * A new helper is built on each call from the current camera width and LAF.PAD_X, so call it
	 * after LAF.init has set the scaled pad.
	 */
	public static LayoutHelper getLayoutHelper() {
		return new LayoutHelper(GameManager.getInst().getCameraWidth());
	}

	/**
	 * Columns across the camera width: Sn is the width of one of n columns with PAD_X around and
	 * between them, Xn_k the left edge of column k.
	 */
	public static class LayoutHelper {
		public float X2_1, X2_2, S2;
		public float X3_1, X3_2, X3_3, S3;
		public float X4_1, X4_2, X4_3, X4_4, S4;
		public float X6_1, X6_2, X6_3, X6_4, X6_5, X6_6, S6;

		LayoutHelper(float w) {
			float p = LAF.PAD_X;
			// With w 480 and p 10: S2 = 225, X2_1 = 10, X2_2 = 245, so the second column ends at
			// 470 and leaves one pad at the right edge. S4 = 107.5 gives X4 at 10, 127.5, 245 and
			// 362.5.
			S2 = (w - 3 * p) / 2;
			X2_1 = p;
			X2_2 = X2_1 + S2 + p;
			S3 = (w - 4 * p) / 3;
			X3_1 = p;
			X3_2 = X3_1 + S3 + p;
			X3_3 = X3_2 + S3 + p;
			S4 = (w - 5 * p) / 4;
			X4_1 = p;
			X4_2 = X4_1 + S4 + p;
			X4_3 = X4_2 + S4 + p;
			X4_4 = X4_3 + S4 + p;
			S6 = (w - 7 * p) / 6;
			X6_1 = p;
			X6_2 = X6_1 + S6 + p;
			X6_3 = X6_2 + S6 + p;
			X6_4 = X6_3 + S6 + p;
			X6_5 = X6_4 + S6 + p;
			X6_6 = X6_5 + S6 + p;
		}
	}
}
