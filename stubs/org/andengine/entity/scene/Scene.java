/* Stand-in for AndEngine's Scene: background, child scene, touch areas and touch dispatch; draws nothing. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class Scene extends Entity {
    private final ArrayList<ITouchArea> touchAreas = new ArrayList<>();
    private IOnAreaTouchListener areaTouchListener;
    private IBackground background;
    private boolean backgroundEnabled = true;
    private Scene childScene, parentScene;
    private boolean modalDraw, modalUpdate, modalTouch;

    public IBackground getBackground() { return background; }
    public void setBackground(IBackground background) { this.background = background; }
    public void setBackgroundEnabled(boolean enabled) { backgroundEnabled = enabled; }

    public void setChildScene(Scene scene) {
        // Defaults to modal draw, update and touch here. AndEngine's one-argument setChildScene
        // passes false for all three, so the parent scene keeps drawing, updating and getting
        // unhandled touches.
        setChildScene(scene, true, true, true);
    }

    public void setChildScene(Scene scene, boolean modalDraw, boolean modalUpdate, boolean modalTouch) {
        scene.parentScene = this;
        childScene = scene;
        this.modalDraw = modalDraw;
        this.modalUpdate = modalUpdate;
        this.modalTouch = modalTouch;
    }

    public Scene getChildScene() { return childScene; }
    public boolean hasChildScene() { return childScene != null; }
    public void clearChildScene() { childScene = null; }

    /* Closes this scene's child scene and, when it is itself a child scene, this scene too. */
    public void back() {
        clearChildScene();
        if (parentScene != null) {
            parentScene.clearChildScene();
            parentScene = null;
        }
    }

    public void registerTouchArea(ITouchArea area) { touchAreas.add(area); }
    public boolean unregisterTouchArea(ITouchArea area) { return touchAreas.remove(area); }
    public void setOnAreaTouchListener(IOnAreaTouchListener listener) { areaTouchListener = listener; }

    /* Child scene first; then the areas whose rectangle holds the point, last registered first. */
    public boolean onSceneTouchEvent(TouchEvent event) {
        if (childScene != null && (childScene.onSceneTouchEvent(event) || modalTouch))
            return true;
        float x = event.getX(), y = event.getY();
        ITouchArea[] areas = touchAreas.toArray(new ITouchArea[0]);
        for (int i = areas.length - 1; i >= 0; i--) {
            ITouchArea area = areas[i];
            if (!area.contains(x, y))
                continue;
            float[] local = area.convertSceneToLocalCoordinates(x, y);
            boolean handled = areaTouchListener != null
                    ? areaTouchListener.onAreaTouched(event, area, local[0], local[1])
                    : area.onAreaTouched(event, local[0], local[1]);
            if (handled)
                return true;
        }
        return false;
    }

    @Override
    protected void onManagedUpdate(float secondsElapsed) {
        if (childScene == null || !modalUpdate) {
            if (background != null)
                background.onUpdate(secondsElapsed);
            super.onManagedUpdate(secondsElapsed);
        }
        if (childScene != null)
            childScene.onUpdate(secondsElapsed);
    }

    @Override
    protected void onManagedDraw(GLState glState, Camera camera) {
        if (backgroundEnabled && background != null)
            background.onDraw(glState, camera);
        Scene child = childScene;
        if (child == null || !modalDraw)
            super.onManagedDraw(glState, camera);
        if (child != null)
            child.onDraw(glState, camera);
    }
}
