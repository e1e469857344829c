/* Stand-in for AndEngine's HUD: a camera scene the camera updates, draws and touches on top of the scene. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
    public HUD() {
    }
}
