/* Stand-in for AndEngine's Text: keeps its text and sizes itself from the font's metrics. */
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
    private final Font font;
    private CharSequence text;

    public Text(float x, float y, Font font, CharSequence text, VertexBufferObjectManager vbom) {
        this(x, y, font, text, text.length(), vbom);
    }

    /* maxChars is not enforced: setText never throws. */
    public Text(float x, float y, Font font, CharSequence text, int maxChars, VertexBufferObjectManager vbom) {
        super(x, y, 0, 0, vbom);
        this.font = font;
        setText(text);
        setScaleCenter(getWidth() / 2, getHeight() / 2);
        setRotationCenter(getWidth() / 2, getHeight() / 2);
    }

    /* Width is the widest line's, height one line height per line. */
    public void setText(CharSequence text) {
        this.text = text;
        String[] lines = text.toString().split("\n", -1);
        float w = 0;
        for (String line : lines)
            w = Math.max(w, font.getStringWidth(line));
        setSize(w, lines.length * font.getLineHeight());
    }

    public CharSequence getText() { return text; }
    public Font getFont() { return font; }
}
