/* Stand-in for AndEngine's RatioResolutionPolicy. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    /**
     * Both sizes are ignored; AndEngine keeps the surface at their ratio.
     */
    public RatioResolutionPolicy(float width, float height) {
    }
}
