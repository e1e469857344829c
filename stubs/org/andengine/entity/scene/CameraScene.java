/* Stand-in for AndEngine's CameraScene: a scene laid out against a camera. */
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.shape.RectangularShape;

public class CameraScene extends Scene {
    private Camera camera;

    public CameraScene() {
    }

    public CameraScene(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() { return camera; }
    public void setCamera(Camera camera) { this.camera = camera; }

    public void centerShapeInCameraHorizontally(RectangularShape shape) {
        shape.setX((camera.getWidth() - shape.getWidthScaled()) / 2);
    }

}
