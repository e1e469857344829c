/* Stand-in for AndEngine's IBackground: updated and drawn by its scene. */
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public interface IBackground {
    void onUpdate(float secondsElapsed);
    void onDraw(GLState glState, Camera camera);
}
