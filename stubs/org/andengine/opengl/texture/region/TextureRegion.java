/* Stand-in for AndEngine's TextureRegion: an area of a texture, placed when its atlas is built. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
    private final ITexture texture;
    private float x, y;
    private final float width, height;

    public TextureRegion(ITexture texture, float x, float y, float width, float height) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setTexturePosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
}
