/* Stand-in for AndEngine's AudioOptions: whether the engine offers a sound manager. */
package org.andengine.engine.options;

public class AudioOptions {
    private boolean needsSound;

    public AudioOptions setNeedsSound(boolean needsSound) {
        this.needsSound = needsSound;
        return this;
    }

    public boolean needsSound() { return needsSound; }
}
