/*
 * Keeps one shared registry, reached through getInst, of texture regions, fonts and sounds, each
 * in its own map keyed by name. A put under a name already used replaces the earlier entry. A get
 * for a name never put returns null, which play turns into a silent no-op.
 */
package com.bravanor.andengine;

import com.bravanor.andengine.util.Options;

import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

import java.util.HashMap;
import java.util.Map;

/**
 * The loaded texture regions, fonts and sounds, by name.
 */
public class AssetManager {

	/**
	 * Created when the class loads, so every caller shares this one instance and no setup call is
	 * needed.
	 */
	private static final AssetManager inst = new AssetManager();

	private final Map<String, ITextureRegion> regions = new HashMap<String, ITextureRegion>();
	private final Map<String, Font> fonts = new HashMap<String, Font>();
	private final Map<String, Sound> sounds = new HashMap<String, Sound>();

	public static AssetManager getInst() {
		return inst;
	}

	public void putTextureRegion(String name, ITextureRegion region) {
		regions.put(name, region);
	}

	public ITextureRegion getTextureRegion(String name) {
		return regions.get(name);
	}

	public void putFont(String name, Font font) {
		fonts.put(name, font);
	}

	public Font getFont(String name) {
		return fonts.get(name);
	}

	public void putSound(String name, Sound sound) {
		sounds.put(name, sound);
	}

	public Sound getSound(String name) {
		return sounds.get(name);
	}

	/**
	 * Plays the sound while the "sfx" option is on (the default); an unknown name plays nothing.
	 */
	public void play(String name) {
		Sound s = sounds.get(name);
		// The null check runs first, so an unknown name never reads the options.
		if (s != null && Options.getInst().getOptionAsBool("sfx", true)) {
			s.play();
		}
	}
}
