/* Stand-in for AndEngine's FontManager: remembers the loaded fonts. */
package org.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
    private final ArrayList<Font> fonts = new ArrayList<>();

    public void loadFont(Font font) {
        fonts.add(font);
    }
}
