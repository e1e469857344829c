/* Stand-in for AndEngine's ITexture: a texture with a size; no pixels. */
package org.andengine.opengl.texture;

public interface ITexture {
    int getWidth();
    int getHeight();
}
