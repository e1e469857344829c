/* Stand-in for AndEngine's Camera: a fixed view rectangle with an optional HUD. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {
    private final float width, height;
    private HUD hud;

    /**
     * Drops x and y; AndEngine's Camera keeps them as the view origin.
     */
    public Camera(float x, float y, float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }

    public HUD getHUD() { return hud; }
    public boolean hasHUD() { return hud != null; }

    public void setHUD(HUD hud) {
        this.hud = hud;
        if (hud != null)
            hud.setCamera(this);
    }
}
