/*
 * Builds a modal yes/no dialog as one entity tree. The root is a camera-sized, dark, translucent
 * BaseButton, and a panel in rgb begins at 30% of the camera height. The title, the text and the
 * two Buttons are stacked downwards along a running y, and the panel's height is set last from the
 * final y, because it is only known once the texts have been measured.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseScene;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

/**
 * A full-screen shade (itself a button raising id, so touches beside the dialog reach nothing
 * below) with a panel in rgb holding the title, the text and Yes/No buttons raising yesId/noId.
 */
public class YesNoDialogEntry extends BaseButton {

	public YesNoDialogEntry(int id, BaseScene scene, String title, String text, String yes, String no, float[] rgb,
			int yesId, int noId) {
		super(id, scene, 0, 0, GameManager.getInst().getCameraWidth(), GameManager.getInst().getCameraHeight());
		setColor(0, 0, 0);
		setAlpha(0.6f);
		Font font = AssetManager.getInst().getFont("gui_std");
		EntityHelper.LayoutHelper l = EntityHelper.getLayoutHelper();

		float y = GameManager.getInst().getCameraHeight() * 0.3f;
		// Starts with zero height and is resized at the end.
		Rectangle panel = new Rectangle(0, y, getWidth(), 0, GameManager.getInst().getVertexBufferObjectManager());
		panel.setColor(rgb[0], rgb[1], rgb[2]);
		attachChild(panel);

		y += LAF.PAD_Y * 2;
		Text t = EntityHelper.newText(LAF.PAD_X, y, "gui_menu", LAF.TEXT_HI_COLOR, title);
		attachChild(t);
		// Each step adds the measured height plus padding, so longer texts push everything below
		// them down.
		y += t.getHeight() + LAF.PAD_Y;
		t = EntityHelper.newText(LAF.PAD_X, y, font, LAF.TEXT_COLOR, text);
		attachChild(t);
		y += t.getHeight() + LAF.PAD_Y * 2;
		// Both buttons share row y and width l.S2, placed at the layout helper's two column
		// positions.
		attachChild(new Button(yesId, scene, l.X2_1, y, l.S2, font, yes));
		attachChild(new Button(noId, scene, l.X2_2, y, l.S2, font, no));
		y += LAF.BUTTON_HEIGHT + LAF.PAD_Y * 2;
		// Final y minus the panel's top, so the height includes the padding below the buttons.
		panel.setHeight(y - panel.getY());
	}
}
