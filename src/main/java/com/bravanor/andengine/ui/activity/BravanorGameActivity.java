package com.bravanor.andengine.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.scene.BaseGameScene;
import com.bravanor.andengine.entity.scene.BaseScene;
import com.bravanor.andengine.util.Options;
import com.bravanor.play.ads.AdManager;
import com.google.android.gms.games.Games;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.progress.IProgressListener;

/**
 * Base activity of a Bravanor game: a portrait engine as wide as the screen, the loading scene
 * while assetsToLoad runs on the update thread, then the title (or the load-error scene), ads
 * for players without the pro product, the back key handed to the scene, and the game in
 * progress stored on pause.
 */
public abstract class BravanorGameActivity extends LayoutGameActivity {

	public enum ScreenLength { NotLong, Long }

	private final String appPackage;
	private final String gameId;
	private final boolean demoPartMode;
	private final Boolean allowFlurry;
	private final String proProductId;

	private ScreenLength screenLength;
	private AdManager adManager;

	/**
	 * gameId prefixes every stored entry: stats, options, scores and the saved game.
	 */
	public BravanorGameActivity(String appPackage, String gameId, boolean demoPartMode, Boolean allowFlurry, String proProductId) {
		this.appPackage = appPackage;
		this.gameId = gameId;
		this.demoPartMode = demoPartMode;
		this.allowFlurry = allowFlurry;
		this.proProductId = proProductId;
	}

	protected abstract int getAdViewId();

	public abstract Scene createLoadErrorScene();

	public abstract Scene createTitleScene(Object param);

	public abstract Scene createLoadingScene();

	public abstract AdManager createAdManager();

	/**
	 * Loads the game's textures and sounds on the update thread, reporting progress.
	 */
	protected abstract void assetsToLoad(IProgressListener progress) throws Exception;

	public String getGameId() {
		return gameId;
	}

	public String getProProductId() {
		return proProductId;
	}

	public AdManager getAdManager() {
		return adManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Before the engine options are asked for, so the game manager knows this activity.
		GameManager.getInst().init(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * The portrait width in pixels: the smaller side of the display.
	 */
	public int getScreenVerticalWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * As set by initCameraAndEngineOptions; before it, Android's own long-screen flag.
	 */
	public ScreenLength getScreenLength() {
		if (screenLength != null) {
			return screenLength;
		}
		int l = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
		return l == Configuration.SCREENLAYOUT_LONG_YES ? ScreenLength.Long : ScreenLength.NotLong;
	}

	/**
	 * A portrait camera of the screen's size in pixels. A screen whose height / width is at most
	 * ratio is NotLong.
	 */
	protected EngineOptions initCameraAndEngineOptions(float ratio) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = Math.min(dm.widthPixels, dm.heightPixels);
		int h = Math.max(dm.widthPixels, dm.heightPixels);
		screenLength = (float) h / w <= ratio ? ScreenLength.NotLong : ScreenLength.Long;
		Camera camera = new Camera(0, 0, w, h);
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
	}

	/**
	 * Makes and loads a system font of that height and puts it in the AssetManager as name.
	 */
	protected void loadSystemFont(String name, float height, boolean bold) {
		Font font = FontFactory.create(getFontManager(), getTextureManager(), 512, 512,
				Typeface.create(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL), height, true, Color.WHITE);
		font.load();
		AssetManager.getInst().putFont(name, font);
	}

	/**
	 * Shows a full-screen ad to a player without the pro product, when forced or while the
	 * "adFull" option (default true) allows it.
	 */
	public void showInterstitialIfApplicable(boolean force) {
		if (!GameManager.getInst().ownProduct(proProductId) && (force || Options.getInst().getOptionAsBool("adFull", true))) {
			adManager.showInterstitial();
		}
	}

	@Override
	protected void onSetContentView() {
		super.onSetContentView();
		adManager = createAdManager();
		if (GameManager.getInst().ownProduct(proProductId)) {
			adManager.setShowAds(false);
		}
		Games.connect();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback callback) throws Exception {
		mEngine.registerUpdateHandler(GameManager.getInst().getFPSCounter());
		Scene loading = createLoadingScene();
		GameManager.getInst().setScene(loading);
		callback.onCreateSceneFinished(loading);
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				Scene next;
				try {
					assetsToLoad(new IProgressListener() {
						@Override
						public void onProgressChanged(int progress) {
							Log.d("BravanorGameActivity", "Loading " + progress + "%");
						}
					});
					next = createTitleScene(null);
				} catch (Exception e) {
					Log.e("BravanorGameActivity", "Failed to load assets", e);
					next = createLoadErrorScene();
				}
				GameManager.getInst().setSceneNextTick(next);
			}
		});
	}

	@Override
	public void onPopulateScene(Scene scene, OnPopulateSceneCallback callback) throws Exception {
		callback.onPopulateSceneFinished();
	}

	/**
	 * The back key goes to the current scene, on the update thread.
	 */
	@Override
	public void onBackPressed() {
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				Scene s = mEngine.getScene();
				if (s instanceof BaseScene) {
					((BaseScene) s).onBackKeyPressed();
				}
			}
		});
	}

	/**
	 * A game in progress is stored before the engine stops.
	 */
	@Override
	protected void onPause() {
		Scene s = mEngine.getScene();
		if (s instanceof BaseGameScene) {
			String xml = ((BaseGameScene) s).getSaveState(0, 0);
			if (xml != null) {
				GameManager.getInst().saveState(xml);
			}
		}
		super.onPause();
	}
}
