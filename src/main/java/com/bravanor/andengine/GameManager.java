package com.bravanor.andengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.bravanor.andengine.entity.scene.BaseBuyScene;
import com.bravanor.andengine.entity.scene.BaseGameScene;
import com.bravanor.andengine.entity.scene.BaseScene;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;
import com.bravanor.andengine.util.NoEngineException;
import com.bravanor.andengine.util.SavedState;
import com.bravanor.play.billing.BillingService;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.util.FPSCounter;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The game's access to its activity, engine, scenes, saved game, billing and Play Games.
 */
public class GameManager {

	private static final GameManager inst = new GameManager();
	private static final String STATE_KEY = "state";

	private BravanorGameActivity activity;
	private FPSCounter fpsCounter;

	public static GameManager getInst() {
		return inst;
	}

	/**
	 * Called by the activity as it is created; the engine is read from it when needed.
	 */
	public void init(BravanorGameActivity activity) {
		this.activity = activity;
		fpsCounter = new FPSCounter();
	}

	public BravanorGameActivity getActivity() {
		return activity;
	}

	public Engine getEngine() {
		return activity == null ? null : activity.getEngine();
	}

	public String getStringResource(int id) {
		return activity.getString(id);
	}

	/**
	 * The string formatted with args; a null or empty args gives the string as it is.
	 */
	public String getStringResource(int id, Object... args) {
		return args == null || args.length == 0 ? activity.getString(id) : activity.getString(id, args);
	}

	public Camera getCamera() throws NoEngineException {
		Engine e = getEngine();
		if (e == null) {
			throw new NoEngineException();
		}
		return e.getCamera();
	}

	public float getCameraWidth() {
		return getEngine().getCamera().getWidth();
	}

	public float getCameraHeight() {
		return getEngine().getCamera().getHeight();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return getEngine().getVertexBufferObjectManager();
	}

	public void runOnUpdateThread(Runnable r) {
		getEngine().runOnUpdateThread(r);
	}

	public Scene getCurrentScene() {
		return getEngine().getScene();
	}

	/**
	 * Shows the scene at the next update, the camera's HUD following the scene's.
	 */
	public void setSceneNextTick(final Scene scene) {
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				setScene(scene);
			}
		});
	}

	/**
	 * Shows the scene now, the camera's HUD following the scene's (none for other scenes).
	 */
	public void setScene(Scene scene) {
		getEngine().setScene(scene);
		setHUD(scene instanceof BaseScene ? ((BaseScene) scene).getHUD() : null);
	}

	/**
	 * Back to the title at the next update; a game in progress is stored first, so the title
	 * offers to resume it.
	 */
	public void setTitleSceneNextTick() {
		Scene s = getCurrentScene();
		if (s instanceof BaseGameScene) {
			String xml = ((BaseGameScene) s).getSaveState(0, 0);
			if (xml != null) {
				saveState(xml);
			}
		}
		setSceneNextTick(activity.createTitleScene(null));
	}

	public void setHUD(HUD hud) {
		getEngine().getCamera().setHUD(hud);
	}

	public void centerShapeInScene(RectangularShape shape) {
		shape.setX((getCameraWidth() - shape.getWidth()) / 2);
	}

	public void rightAlignShapeInScene(RectangularShape shape, float pad) {
		shape.setX(getCameraWidth() - shape.getWidth() - pad);
	}

	public FPSCounter getFPSCounter() {
		return fpsCounter;
	}

	public BravanorGameActivity.ScreenLength getScreenLength() {
		return activity.getScreenLength();
	}

	/**
	 * duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG.
	 */
	public void toast(final String text, final int duration) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, duration).show();
			}
		});
	}

	private SharedPreferences statePrefs() {
		return activity.getSharedPreferences(activity.getGameId() + "_game", Context.MODE_PRIVATE);
	}

	/**
	 * Stores a game's state (BaseGameScene.getSaveState) for a later resume.
	 */
	public void saveState(String xml) {
		statePrefs().edit().putString(STATE_KEY, xml).commit();
	}

	/**
	 * The stored game; throws when none is stored or it does not parse.
	 */
	public SavedState getSavedState() throws Exception {
		String xml = statePrefs().getString(STATE_KEY, null);
		if (xml == null) {
			throw new Exception("No saved game");
		}
		SavedState s = new SavedState(xml);
		if (s.isError()) {
			throw new Exception("Saved game does not parse");
		}
		return s;
	}

	public void deleteSavedState() {
		statePrefs().edit().remove(STATE_KEY).commit();
	}

	public boolean ownProduct(String productId) {
		return BillingService.isOwned(productId);
	}

	public boolean isSupportBilling() {
		return BillingService.isSupported();
	}

	/**
	 * The answer reaches the current scene on the update thread, when that is a buy scene.
	 */
	public void requestPurchase(String productId) {
		BillingService.requestPurchase(productId, new BillingService.PurchaseListener() {
			@Override
			public void onPurchaseAnswer(final String id, final boolean bought) {
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						Scene s = getCurrentScene();
						if (s instanceof BaseBuyScene) {
							((BaseBuyScene) s).onPurchaseAnswer(id, bought);
						}
					}
				});
			}
		});
	}

	public void achievementUnlock(int resId) {
		Games.unlockAchievement(getStringResource(resId));
	}

	public void achievementIncrement(int resId, int n) {
		Games.incrementAchievement(getStringResource(resId), n);
	}

	/**
	 * Submits the score to the leaderboard named by resId, then toasts okMsg or failMsg; a null
	 * message shows nothing.
	 */
	public void postScore(int resId, long score, String okMsg, String failMsg) {
		String msg = Games.submitScore(getStringResource(resId), score) ? okMsg : failMsg;
		if (msg != null) {
			toast(msg, Toast.LENGTH_SHORT);
		}
	}

	public boolean isPlayConnected() {
		return Games.isConnected();
	}

	public Achievements.LoadAchievementsResult loadAchievements() {
		return Games.loadAchievements();
	}
}
