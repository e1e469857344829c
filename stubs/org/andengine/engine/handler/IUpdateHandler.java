/* Stand-in for AndEngine's IUpdateHandler: called by the engine once per update. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float secondsElapsed);
    void reset();
}
