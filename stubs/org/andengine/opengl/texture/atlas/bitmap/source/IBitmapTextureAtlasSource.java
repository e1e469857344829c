/* Stand-in for AndEngine's IBitmapTextureAtlasSource: a picture queued for placement in an atlas. */
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
    int getTextureWidth();
    int getTextureHeight();
    void setTexturePosition(int x, int y);
}
