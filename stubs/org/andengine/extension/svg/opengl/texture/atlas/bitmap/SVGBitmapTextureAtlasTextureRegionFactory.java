/* Stand-in for AndEngine's SVG extension factory: checks the asset exists and queues a region of the asked size. */
package org.andengine.extension.svg.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.IOException;

import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public class SVGBitmapTextureAtlasTextureRegionFactory {
    private static String assetBasePath = "";

    /**
     * Any path is accepted here; AndEngine rejects a base path that is neither empty nor ending in
     * a slash.
     */
    public static void setAssetBasePath(String path) {
        assetBasePath = path;
    }

    /* A missing asset throws IllegalArgumentException; the SVG is not rendered. */
    public static ITextureRegion createFromAsset(BuildableBitmapTextureAtlas atlas, Context context,
            String name, final int width, final int height) {
        try {
            context.getAssets().open(assetBasePath + name).close();
        } catch (IOException e) {
            throw new IllegalArgumentException("Missing asset " + assetBasePath + name, e);
        }
        final TextureRegion region = new TextureRegion(atlas, 0, 0, width, height);
        atlas.addTextureAtlasSource(new IBitmapTextureAtlasSource() {
            public int getTextureWidth() { return width; }
            public int getTextureHeight() { return height; }
            public void setTexturePosition(int x, int y) { region.setTexturePosition(x, y); }
        });
        return region;
    }
}
