/*
 * Preference keys for three options, with defaults for the background-animation and
 * pause-on-new-level ones; sfx has no default here.
 */
package com.bravanor.spira2.game.constants;

public class Option {

	public static final String BG_ANIM = "bganim";
	public static final String PLAY_SFX = "sfx";
	public static final String PAUSE_ON_NEWLEVEL = "ponlvl";

	public static final boolean BG_ANIM_DEF = true;
	public static final boolean PAUSE_ON_NEWLEVEL_DEF = false;

}
