/* Stand-in for AndEngine's Sprite: a rectangular shape sized from (or given) its texture region. */
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Keeps only the region; AndEngine's Sprite also builds vertex data to draw it.
 */
public class Sprite extends RectangularShape {
    private final ITextureRegion region;

    public Sprite(float x, float y, ITextureRegion region, VertexBufferObjectManager vbom) {
        this(x, y, region.getWidth(), region.getHeight(), region, vbom);
    }

    public Sprite(float x, float y, float w, float h, ITextureRegion region, VertexBufferObjectManager vbom) {
        super(x, y, w, h, vbom);
        this.region = region;
    }

    public ITextureRegion getTextureRegion() { return region; }
}
