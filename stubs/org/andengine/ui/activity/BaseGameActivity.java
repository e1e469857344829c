/* Stand-in for AndEngine's BaseGameActivity: creates the engine and the game in onCreate, runs it while resumed. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
    protected Engine mEngine;

    /* Engine options, engine, content view, then resources, scene and population, each on its callback. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngine = onCreateEngine(onCreateEngineOptions());
        onSetContentView();
        try {
            // The chain runs synchronously on the UI thread inside onCreate, while AndEngine
            // starts it only once the GL surface exists, on the GL thread.
            onCreateResources(() -> {
                try {
                    onCreateScene(this::onSceneCreated);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void onSceneCreated(Scene scene) {
        mEngine.setScene(scene);
        try {
            // The finished callback does nothing here; in AndEngine it leads on to onGameCreated.
            onPopulateScene(scene, () -> { });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Engine onCreateEngine(EngineOptions options) {
        return new Engine(options);
    }

    protected void onSetContentView() {
        RenderSurfaceView view = new RenderSurfaceView(this);
        view.setRenderer(mEngine);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEngine.stop();
    }

    public Engine getEngine() { return mEngine; }
    public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
    public FontManager getFontManager() { return mEngine.getFontManager(); }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
    public SoundManager getSoundManager() { return mEngine.getSoundManager(); }

    public void runOnUpdateThread(Runnable r) {
        mEngine.runOnUpdateThread(r);
    }
}
