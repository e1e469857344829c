/* Stand-in for AndEngine's FPSCounter: frames per second over the updates seen since reset. */
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSCounter implements IUpdateHandler {
    private int frames;
    private float seconds;

    public void onUpdate(float secondsElapsed) {
        frames++;
        seconds += secondsElapsed;
    }

    public float getFPS() {
        return seconds > 0 ? frames / seconds : 0;
    }

    public void reset() {
        frames = 0;
        seconds = 0;
    }
}
