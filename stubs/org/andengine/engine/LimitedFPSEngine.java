/* Stand-in for AndEngine's LimitedFPSEngine: an engine updating at the given rate. */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
    public LimitedFPSEngine(EngineOptions options, int framesPerSecond) {
        super(options, framesPerSecond);
    }
}
