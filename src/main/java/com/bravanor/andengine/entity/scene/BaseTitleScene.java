package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;

/**
 * Title screen base: plain background, copyright line at the bottom, load error or loading
 * message, and the wait for the Play Games connection. Back leaves the app.
 */
public class BaseTitleScene extends BaseScene {
	public enum TitleMode {
		LoadError, Loading, Menu
	}

	public BaseTitleScene(float[] rgb) {
		setBackground(new Background(rgb[0], rgb[1], rgb[2]));
		Text copy = EntityHelper.newText(0, 0, "gui_std", LAF.COPY_COLOR, R.string.title_copy);
		copy.setY(GameManager.getInst().getCameraHeight() - copy.getHeight() - LAF.PAD_Y);
		GameManager.getInst().centerShapeInScene(copy);
		attachChild(copy);
	}

	protected void attachLoadError() {
		float y = GameManager.getInst().getCameraHeight() / 3;
		Text t = EntityHelper.newText(0, y, "gui_menu", LAF.TEXT_HI_COLOR, R.string.loadError_title);
		GameManager.getInst().centerShapeInScene(t);
		attachChild(t);
		t = EntityHelper.newText(LAF.PAD_X, y + t.getHeight() + LAF.PAD_Y * 2, "gui_std", LAF.TEXT_COLOR, R.string.loadError_desc);
		attachChild(t);
	}

	protected void attachLoadingMessage() {
		Text t = EntityHelper.newText(0, GameManager.getInst().getCameraHeight() / 2, "gui_menu", LAF.TEXT_HI_COLOR, R.string.title_loading);
		GameManager.getInst().centerShapeInScene(t);
		attachChild(t);
	}

	/**
	 * Runs on the update thread once Play Games is connected.
	 */
	protected void onPlaySignin() {
	}

	/**
	 * Polls the Play Games connection for up to 30 s, then runs onPlaySignin on the update thread.
	 */
	public class WaitForPlayConection implements Runnable {
		@Override
		public void run() {
			try {
				for (int i = 0; i < 300 && !GameManager.getInst().isPlayConnected(); i++)
					Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
			if (GameManager.getInst().isPlayConnected())
				GameManager.getInst().runOnUpdateThread(() -> onPlaySignin());
		}
	}

	@Override
	public boolean onBackPressed() {
		GameManager.getInst().getActivity().finish();
		return true;
	}
}
