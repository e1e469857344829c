/* Stand-in for AndEngine's EngineOptions: the camera, orientation and audio settings of an engine. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
    private final ScreenOrientation orientation;
    private final Camera camera;
    private final AudioOptions audioOptions = new AudioOptions();

    /* Fullscreen and the resolution policy have no effect without a GL surface. */
    public EngineOptions(boolean fullscreen, ScreenOrientation orientation, IResolutionPolicy policy, Camera camera) {
        this.orientation = orientation;
        this.camera = camera;
    }

    public Camera getCamera() { return camera; }
    public AudioOptions getAudioOptions() { return audioOptions; }
}
