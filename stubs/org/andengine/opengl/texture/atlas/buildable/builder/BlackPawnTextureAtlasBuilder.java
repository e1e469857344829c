/* Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: a simple shelf packer, tallest sources first. */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, A extends ITexture>
        implements ITextureAtlasBuilder<S, A> {
    private final int spacing, padding, sourceSpacing;

    /* spacing: border of the atlas; padding: around each source; sourceSpacing: between sources. */
    public BlackPawnTextureAtlasBuilder(int spacing, int sourcePadding, int sourceSpacing) {
        this.spacing = spacing;
        this.padding = sourcePadding;
        this.sourceSpacing = sourceSpacing;
    }

    /**
     * Rows fill left to right and wrap when width runs out, so positions, and which sets fit, can
     * differ from AndEngine's binary-tree packing.
     */
    public void build(A atlas, List<S> sources) throws TextureAtlasBuilderException {
        List<S> sorted = new ArrayList<>(sources);
        Collections.sort(sorted, (a, b) -> b.getTextureHeight() - a.getTextureHeight());
        int maxX = atlas.getWidth() - spacing, maxY = atlas.getHeight() - spacing;
        int x = spacing, y = spacing, rowHeight = 0;
        for (S source : sorted) {
            int w = source.getTextureWidth() + 2 * padding, h = source.getTextureHeight() + 2 * padding;
            if (x + w > maxX) {
                x = spacing;
                y += rowHeight + sourceSpacing;
                rowHeight = 0;
            }
            if (x + w > maxX || y + h > maxY)
                throw new TextureAtlasBuilderException("Sources do not fit in the atlas");
            source.setTexturePosition(x + padding, y + padding);
            x += w + sourceSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
