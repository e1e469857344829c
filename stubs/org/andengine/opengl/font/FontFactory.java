/* Stand-in for AndEngine's FontFactory: only the size matters to the stand-in font. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

public class FontFactory {
    public static Font create(FontManager fontManager, TextureManager textureManager, int textureWidth,
            int textureHeight, Typeface typeface, float size, boolean antiAlias, int color) {
        return new Font(fontManager, size);
    }
}
