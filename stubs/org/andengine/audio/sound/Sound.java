/* Stand-in for AndEngine's Sound: counts its plays instead of playing. */
package org.andengine.audio.sound;

public class Sound {
    private int playCount;

    Sound() {
    }

    public void play() { playCount++; }
    public void stop() { }
    public int getPlayCount() { return playCount; }
}
