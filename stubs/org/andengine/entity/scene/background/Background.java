/* Stand-in for AndEngine's Background: a plain colour that draws nothing. */
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background implements IBackground {
    private float red, green, blue;

    public Background(float red, float green, float blue) {
        setColor(red, green, blue);
    }

    public void setColor(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void onUpdate(float secondsElapsed) {
    }

    /**
     * AndEngine's Background clears the frame to its colour here.
     */
    public void onDraw(GLState glState, Camera camera) {
    }
}
