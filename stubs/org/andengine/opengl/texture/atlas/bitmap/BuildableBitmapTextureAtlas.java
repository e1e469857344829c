/* Stand-in for AndEngine's BuildableBitmapTextureAtlas: queues sources until build places them. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
    private final ArrayList<IBitmapTextureAtlasSource> sources = new ArrayList<>();

    public BuildableBitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions options) {
        super(textureManager, width, height, options);
    }

    public void addTextureAtlasSource(IBitmapTextureAtlasSource source) {
        sources.add(source);
    }

    /* Throws when the queued sources do not fit in the atlas. */
    public void build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> builder)
            throws TextureAtlasBuilderException {
        // Sources only receive positions here and no bitmap is drawn, unlike AndEngine, which
        // fills the atlas from its sources when the texture is loaded.
        builder.build(this, sources);
        sources.clear();
    }
}
