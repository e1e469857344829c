/* Stand-in for AndEngine's SoundFactory: checks the asset exists and makes a silent sound. */
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
    private static String assetBasePath = "";

    public static void setAssetBasePath(String path) {
        assetBasePath = path;
    }

    /* A missing asset throws (FileNotFoundException). */
    public static Sound createSoundFromAsset(SoundManager soundManager, Context context, String name)
            throws IOException {
        context.getAssets().open(assetBasePath + name).close();
        return new Sound();
    }
}
