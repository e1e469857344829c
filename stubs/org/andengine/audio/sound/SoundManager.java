/* Stand-in for AndEngine's SoundManager: no audio device; sounds only count their plays. */
package org.andengine.audio.sound;

public class SoundManager {
}
