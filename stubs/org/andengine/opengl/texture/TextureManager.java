/* Stand-in for AndEngine's TextureManager: remembers the loaded textures. */
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
    private final HashSet<ITexture> textures = new HashSet<>();

    public boolean loadTexture(ITexture texture) {
        return textures.add(texture);
    }
}
