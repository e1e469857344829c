/* Stand-in for AndEngine's Font: metrics estimated from the size; no glyphs are rendered. */
package org.andengine.opengl.font;

public class Font {
    private final FontManager fontManager;
    private final float size;

    public Font(FontManager fontManager, float size) {
        this.fontManager = fontManager;
        this.size = size;
    }

    public void load() {
        fontManager.loadFont(this);
    }

    public float getLineHeight() { return size; }

    public float getStringWidth(String text) {
        return 0.55f * size * text.length();
    }
}
