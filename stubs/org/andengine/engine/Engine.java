/* Stand-in for AndEngine's Engine: runs the update loop on the main Looper and a draw pass that draws nothing. */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
    private final EngineOptions options;
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final VertexBufferObjectManager vbom = new VertexBufferObjectManager();
    private final SoundManager soundManager = new SoundManager();
    private final GLState glState = new GLState();
    private final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<>();
    private final ArrayList<Runnable> updateQueue = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long frameMillis;
    private boolean running;
    private Scene scene;

    private final Runnable loop = new Runnable() {
        public void run() {
            if (!running)
                return;
            // Each tick passes the fixed frameMillis as seconds, so 60 frames per second gives
            // 1000 / 60 = 16 ms and 0.016 s. AndEngine's Engine passes the time it measured since
            // the last update instead.
            onUpdate(frameMillis / 1000f);
            if (running)
                handler.postDelayed(this, frameMillis);
        }
    };

    public Engine(EngineOptions options) {
        this(options, 60);
    }

    protected Engine(EngineOptions options, int framesPerSecond) {
        this.options = options;
        frameMillis = 1000 / framesPerSecond;
    }

    public Camera getCamera() { return options.getCamera(); }
    public Scene getScene() { return scene; }
    public void setScene(Scene scene) { this.scene = scene; }
    public TextureManager getTextureManager() { return textureManager; }
    public FontManager getFontManager() { return fontManager; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return vbom; }

    public SoundManager getSoundManager() {
        if (!options.getAudioOptions().needsSound())
            throw new IllegalStateException("Sound not enabled in the EngineOptions");
        return soundManager;
    }

    public void registerUpdateHandler(IUpdateHandler h) { updateHandlers.add(h); }

    /* Thread-safe: the runnable runs at the start of the next update. */
    public void runOnUpdateThread(Runnable r) {
        synchronized (updateQueue) {
            updateQueue.add(r);
        }
    }

    public void start() {
        if (running)
            return;
        running = true;
        handler.postDelayed(loop, frameMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(loop);
    }

    /* One whole tick: queued runnables, update handlers, scene and HUD updates, then the draw pass. */
    public void onUpdate(float secondsElapsed) {
        Runnable[] queued;
        synchronized (updateQueue) {
            queued = updateQueue.toArray(new Runnable[0]);
            updateQueue.clear();
        }
        for (Runnable r : queued)
            r.run();
        for (IUpdateHandler h : updateHandlers.toArray(new IUpdateHandler[0]))
            h.onUpdate(secondsElapsed);
        Camera camera = getCamera();
        if (scene != null)
            scene.onUpdate(secondsElapsed);
        if (camera.hasHUD())
            camera.getHUD().onUpdate(secondsElapsed);
        // Drawing runs inside the same call, on the main thread. AndEngine draws separately, in
        // the GL thread's frame callback.
        if (scene != null)
            scene.onDraw(glState, camera);
        if (camera.hasHUD())
            camera.getHUD().onDraw(glState, camera);
    }

    /* The event is already in camera units; the HUD gets it before the scene. */
    public boolean onTouch(MotionEvent event) {
        TouchEvent touch = new TouchEvent(event.getX(), event.getY(), event.getActionMasked());
        Camera camera = getCamera();
        boolean handled = camera.hasHUD() && camera.getHUD().onSceneTouchEvent(touch);
        if (!handled && scene != null)
            handled = scene.onSceneTouchEvent(touch);
        return handled;
    }
}
