/*
 * Runs one game session: it builds the HUD, creates each level's enemy wave, resolves tower shots
 * and kills, and advances a tick-driven mode machine from level start through play and level
 * completion to the end of the game. Score, bank, interest, lives, power points and level live in
 * fields that the HUD texts mirror through update helpers. Tower prices live in static fields of
 * the spec classes, and the play-field centre in static cX and cY. The constructors call init
 * first because it sets the centre and resets the entity pools that later code relies on.
 * getSaveState and loadState round-trip the same fields through XML guarded by a checksum.
 */
package com.bravanor.spira2.game;

import android.opengl.GLES20;
import android.util.Log;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseGameScene;
import com.bravanor.andengine.entity.scene.BaseTitleScene;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.entity.ui.TextExhaustible;
import com.bravanor.andengine.entity.ui.TextMoveable;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.MathUtil;
import com.bravanor.andengine.util.NoEngineException;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.SavedState;
import com.bravanor.andengine.util.Stats;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.background.CCircleBackground;
import com.bravanor.spira2.game.constants.Consts;
import com.bravanor.spira2.game.constants.Option;
import com.bravanor.spira2.game.constants.Stat;
import com.bravanor.spira2.game.entity.BaseEntity;
import com.bravanor.spira2.game.entity.BaseSprite;
import com.bravanor.spira2.game.entity.BeamEntity;
import com.bravanor.spira2.game.entity.ControlEntity;
import com.bravanor.spira2.game.entity.EnemyEntity;
import com.bravanor.spira2.game.entity.EnemyWaveEntity;
import com.bravanor.spira2.game.entity.ExplodeEntity;
import com.bravanor.spira2.game.entity.RandomDirectWaveEntity;
import com.bravanor.spira2.game.entity.SpiralOffsetWaveEntity;
import com.bravanor.spira2.game.entity.SpiralWaveEntity;
import com.bravanor.spira2.game.entity.TowerEntity;
import com.bravanor.spira2.game.tower.ChainSpec;
import com.bravanor.spira2.game.tower.GeneratorSpec;
import com.bravanor.spira2.game.tower.GoldSpec;
import com.bravanor.spira2.game.tower.NukeSpec;
import com.bravanor.spira2.game.tower.PusherSpec;
import com.bravanor.spira2.game.tower.RapidSpec;
import com.bravanor.spira2.game.tower.ReaperSpec;
import com.bravanor.spira2.game.tower.SlowerSpec;
import com.bravanor.spira2.game.tower.StopperSpec;
import com.bravanor.spira2.game.tower.TowerSpec;
import com.google.android.gms.games.achievement.Achievements;

import java.util.ArrayList;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.text.Text;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves as its own menu click listener and receives button and tower-selection events through
 * manageDifferedEvent, while all per-tick game logic runs from onManagedUpdate.
 */
public class GameScene extends BaseGameScene implements MenuScene.IOnMenuItemClickListener {

	/**
	 * Event id of the Continue button shown in PAUSEONNEWLEVEL. It must differ from the
	 * BaseEntity.EVT_SEL_* ids, since they are all case labels of one switch in
	 * manageDifferedEvent, and from any id the control entity consumes first.
	 */
	public static final int EVT_UNPAUSE_ON_NEWLEVEL = 10;

	/**
	 * Chosen by usePower and kept in currentPower until levelFinished clears it. It is saved by
	 * name, so renaming a constant makes older saves fall back to no power. In this class DMG
	 * doubles hit damage in enemyHit, MNY doubles bounty in addBank, and BOM kills one enemy every
	 * fourth tick during PLAY.
	 */
	public enum Power {
		RNG, // Range
		MNY, // Money
		DMG, // Damage
		FRZ, // Freeze
		BOM, // Bomb
	}

	/**
	 * Modes are saved by name and restored with valueOf, so renaming one makes loadState fail for
	 * saves that hold it. INIT shows the level banner and builds the wave at tick 90. PLAY runs
	 * until lives run out (OVER) or the wave is cleared (LEVELCOMP, or COMPLETE after level 64
	 * when ownProduct is false). LEVELCOMP advances the level at tick 52 and then goes to INIT or
	 * waits in PAUSEONNEWLEVEL. ERROR marks a failed restore and has no update branch.
	 */
	enum Mode {
		INIT,
		PLAY,
		LEVELCOMP,
		OVER,
		COMPLETE,
		ERROR,
		PAUSEONNEWLEVEL,
	}

	static final String MESSAGE_FONT = "gui_title";
	static final float[] MESSAGE_COLOR = new float[] { 1, 1, 1 };

	static final float[] HUD_COLOR = LAF.TEXT_HI_COLOR;

	static final float[] TXT_HIT_COL = new float[] { 1, 1, 1 };
	static final float[] TXT_SCORE_COL = new float[] { 1, 1, 1 };
	static final float[] TXT_BOUNTY_COL = new float[] { 1, 1, .1f };

	/**
	 * DIST_TO_HIT is half the sprite size and DIST_TO_DIVE is 1.26 times that; for a sprite size
	 * of 40 they would be 20 and 25.2.
	 */
	public static final float DIST_TO_HIT = BaseSprite.SIZE / 2;
	public static final float DIST_TO_DIVE = DIST_TO_HIT * 1.26f;

	/**
	 * Number of distinct wave patterns. level % 8 picks the wave builder, while level / 8 picks
	 * the enemy mix inside a builder, the bonus-enemy reward in doHit and the completion messages.
	 */
	static final int DISTINCT_LEVELS = 8;
	/**
	 * Minimum number of frames between two laser sounds. laser_sound_tick is decremented once per
	 * frame, outside the fast loop, so fast mode does not shorten this gap.
	 */
	static final int LASER_SOUND_DELAY = 2;

	/**
	 * Play-field centre, static so entities can read it through getCX and getCY; each new scene
	 * overwrites it in init.
	 */
	static float cX, cY;

	/**
	 * HUD and message positions in layout units, converted by LAF.mFloat. The level, time and bank
	 * bonus rows and the quick-message rows under them are stacked 40 units apart (30 for the last
	 * row).
	 */
	float HUD_Y = LAF.mFloat(6);
	float MESSAGE_Y = LAF.mFloat(108);

	/**
	 * Number of ticks the time-up message stays visible before message_tick hides it.
	 */
	int TIMED_MESSAGE_LEN = 55;
	float NEWACH_Y = LAF.mFloat(70);
	float LEVEL_BONUS_Y = LAF.mFloat(200);
	float TIME_BONUS_Y = LEVEL_BONUS_Y + LAF.mFloat(40);
	float BANK_BONUS_Y = TIME_BONUS_Y + LAF.mFloat(40);
	float QMESSAGE_TITLE_Y = BANK_BONUS_Y + LAF.mFloat(40);
	float QMESSAGE_Y = QMESSAGE_TITLE_Y + LAF.mFloat(30);

	/**
	 * Countdown for the current message. -1 keeps the message until it is replaced; a positive
	 * value is decremented on each update pass and hides the message when it reaches 0.
	 */
	long message_tick = -1;
	int laser_sound_tick = 0;
	/**
	 * Set whenever a stat changes. setupLevel calls Stats.save once and clears the flag, so saving
	 * happens once per level setup rather than on every kill.
	 */
	boolean saveStatsOnLvlSetup = false;
	/**
	 * Update passes per frame: 1 at normal speed and 3 in fast mode. Every tick-based timer here
	 * counts passes, so fast mode runs all of them three times as quickly.
	 */
	int fastLoop = 1;

	/**
	 * Enemy count handed to the wave builders; setupLevel sets it from the level before any
	 * builder runs.
	 */
	int enemiesAdded = 20;

	Mode mode = Mode.INIT;
	/**
	 * Passes since the last setMode. Each mode's timed steps compare against it, and in PLAY it is
	 * also the elapsed time measured against tickBeforeTimeUp.
	 */
	long mode_tick = 0;
	/**
	 * PLAY tick at which time runs out, recomputed by setupLevel. It is part of the saved checksum
	 * and feeds both the time bonus and the HUD countdown.
	 */
	int tickBeforeTimeUp = 56 * 100;
	/**
	 * True once the time-up dive has been ordered for the current level.
	 */
	boolean time_up = false;

	/**
	 * Active power, or null when none is active; cleared when a level finishes.
	 */
	Power currentPower = null;

	long score = 0;
	long bank;
	/**
	 * Interest as a fraction: 0.04 is shown as 4% and pays 4% of the bank at each level end.
	 */
	float interest;
	/**
	 * Hit points of this level's enemies, as computed by EnemyEntity.calcHp, shown in the level
	 * info text.
	 */
	long enemyLevelHp = 0;
	/**
	 * Zero-based level index; every display, bonus and achievement check uses level + 1.
	 */
	int level = 0;
	/**
	 * Power points: +1 per kill, +1 when a Generator tower generates, extra from bonus enemies;
	 * usePower spends them.
	 */
	int powerLevel;
	int lives;

	/**
	 * Track the score-based extra lives in addScore. The first award comes above 50000 points,
	 * then each further one when score / livesFromSore exceeds 100000.
	 */
	boolean firstExtraLives = false;
	int livesFromSore = 1;

	/**
	 * Per-game counters used only for achievement checks and saved with the state.
	 */
	int track_towersBought = 0;
	int track_powersUsed = 0;
	int track_livesLost = 0;
	int track_bombsUsed = 0;

	/**
	 * Current wave. It is null until the first setupLevel of a new game, unless loadState restores
	 * it.
	 */
	EnemyWaveEntity wave;
	BaseEntity base;
	ControlEntity control;
	/**
	 * Tower slot last chosen through selectTower. The upgrade, buy and sell methods dereference it
	 * and its spec, so they may only run after a selection, and upgrades also need a built tower.
	 */
	TowerEntity selectedTower;

	/**
	 * Shade behind the centred message, shown and hidden together with it.
	 */
	Rectangle messageShade;

	/**
	 * startLevel -1 starts a normal game; any other value is a one-based practice level and is
	 * passed to the base as true. The static tower costs are reset here because buyTower raises
	 * them, and they would otherwise carry over from the previous game. Only normal games count as
	 * started and flag stats for saving. init must run before BaseEntity is built because it
	 * computes cX and cY.
	 */
	public GameScene(int startLevel, long startBank, float startIntr, int startPower, int startLives) {
		super(startLevel != -1);
		this.bank = startBank;
		this.interest = startIntr;
		this.powerLevel = startPower;
		this.lives = startLives;

		RapidSpec.cost = RapidSpec.COST;
		ChainSpec.cost = ChainSpec.COST;
		NukeSpec.cost = NukeSpec.COST;
		SlowerSpec.cost = SlowerSpec.COST;
		StopperSpec.cost = StopperSpec.COST;
		ReaperSpec.cost = ReaperSpec.COST;
		GoldSpec.cost = GoldSpec.COST;
		PusherSpec.cost = PusherSpec.COST;
		GeneratorSpec.cost = GeneratorSpec.COST;

		if (isPractice()) {
			level = startLevel - 1; // Levels are stored zero based
		} else {
			Stats.getInst().incLongStat(Stat.GAMES_STARTED);
			saveStatsOnLvlSetup = true;
		}

		init();

		if (GameManager.getInst().ownProduct("spira2_pro")) {
			loadAchievements();
		}

		base = new BaseEntity(cX, cY, this);
		attachChild(base);

		setupScene();
	}

	/**
	 * Restores a saved game. The static tower costs are not reset here; loadState overwrites them
	 * from the save. On a failed load only the background is set, mode becomes ERROR and
	 * setupScene is skipped, so no HUD texts or control entity exist. The Continue button is not
	 * part of the save, so it is reattached when the game was waiting in PAUSEONNEWLEVEL.
	 */
	public GameScene(SavedState state) {
		super(false);
		init();

		if (loadState(state)) {
			setupScene();
			control.setCurrentPower(currentPower);
			if (mode == Mode.PAUSEONNEWLEVEL) {
				attachChild(unpauseOnNewLvlButton);
			}
		} else {
			setBackground(new CCircleBackground(Consts.BG_COLOR[0], Consts.BG_COLOR[1], Consts.BG_COLOR[2], cX, cY));
			mode = Mode.ERROR;
		}
	}

	/**
	 * Normal game with $500, 4% interest, no power points and 12 lives.
	 */
	public GameScene() {
		this(-1, 500, .04f, 0, 12);
	}

	/**
	 * cX is half the camera width. cY is also half the width on NotLong screens and width / 1.9
	 * otherwise, which lowers the centre on longer screens: for a width of 480, cY is 240 versus
	 * about 252.6. The beam, explosion and text pools are reset so no entity from a previous scene
	 * is handed out again.
	 */
	protected void init() {
		GameManager.getInst().getFPSCounter().reset();

		cX = GameManager.getInst().getCameraWidth() / 2f;
		if (GameManager.getInst().getScreenLength() == BravanorGameActivity.ScreenLength.NotLong) {
			cY = GameManager.getInst().getCameraWidth() / 2f;
		} else {
			cY = GameManager.getInst().getCameraWidth() / 1.9f;
		}

		BeamEntity.resetPool();
		ExplodeEntity.resetPool();
		TextMoveable.resetPool();
	}

	/**
	 * Any missing or malformed required attribute throws inside the try, which logs, reports the
	 * XML through failedStateLoad and returns false. currentPower and track_bombsUsed fall back to
	 * null and 0. A missing genCost leaves GeneratorSpec.cost at its current static value. Base
	 * and wave are attached before the checksum is checked.
	 */
	protected boolean loadState(SavedState state) {
		try {
			if (state.isError()) {
				throw new RuntimeException("SaveState in error");
			}

			Node n = state.getRoot();
			String chk = XMLUtil.getAttr(n, "ck");

			// An unknown mode name throws from valueOf and fails the whole load.
			mode = Mode.valueOf(XMLUtil.getAttr(n, "mode"));
			tick = XMLUtil.getAttrAsLong(n, "tick");
			mode_tick = XMLUtil.getAttrAsLong(n, "mode_tick");
			tickBeforeTimeUp = XMLUtil.getAttrAsInt(n, "tickBeforeTimeUp");
			time_up = XMLUtil.getAttrAsBool(n, "time_up");
			score = XMLUtil.getAttrAsLong(n, "score");
			level = XMLUtil.getAttrAsInt(n, "level");
			lives = XMLUtil.getAttrAsInt(n, "lives");
			interest = XMLUtil.getAttrAsFloat(n, "interest");
			bank = XMLUtil.getAttrAsLong(n, "bank");
			enemyLevelHp = XMLUtil.getAttrAsLong(n, "enemyLevelHp");
			powerLevel = XMLUtil.getAttrAsInt(n, "powerLevel");
			try {
				currentPower = Power.valueOf(XMLUtil.getAttr(n, "currentPower"));
			} catch (Exception e) {
				currentPower = null;
			}
			firstExtraLives = XMLUtil.getAttrAsBool(n, "firstExtraLives");
			livesFromSore = XMLUtil.getAttrAsInt(n, "livesFromSore");
			track_towersBought = XMLUtil.getAttrAsInt(n, "track_towersBought");
			track_powersUsed = XMLUtil.getAttrAsInt(n, "track_powersUsed");
			track_livesLost = XMLUtil.getAttrAsInt(n, "track_livesLost");
			try {
				track_bombsUsed = XMLUtil.getAttrAsInt(n, "track_bombsUsed");
			} catch (Exception e) {
				track_bombsUsed = 0;
			}
			RapidSpec.cost = XMLUtil.getAttrAsInt(n, "rapidCost");
			ChainSpec.cost = XMLUtil.getAttrAsInt(n, "chainCost");
			NukeSpec.cost = XMLUtil.getAttrAsInt(n, "nukeCost");
			SlowerSpec.cost = XMLUtil.getAttrAsInt(n, "slowerCost");
			PusherSpec.cost = XMLUtil.getAttrAsInt(n, "pusherCost");
			StopperSpec.cost = XMLUtil.getAttrAsInt(n, "stopperCost");
			GoldSpec.cost = XMLUtil.getAttrAsInt(n, "goldCost");
			ReaperSpec.cost = XMLUtil.getAttrAsInt(n, "reaperCost");
			try {
				GeneratorSpec.cost = XMLUtil.getAttrAsInt(n, "genCost");
			} catch (Exception e) {
			}

			// Among the child nodes, a base node rebuilds the base and each of the three wave node
			// kinds rebuilds the wave; if several wave nodes appear, the last one wins.
			NodeList nl = n.getChildNodes();
			if (nl != null) {
				for (int j = 0; j < nl.getLength(); j++) {
					n = nl.item(j);
					if (n.getNodeName().equals(BaseEntity.NODE_NAME)) {
						base = new BaseEntity(cX, cY, this, n);
					} else if (n.getNodeName().equals(SpiralWaveEntity.NODE_NAME)) {
						wave = new SpiralWaveEntity(this, n);
					} else if (n.getNodeName().equals(SpiralOffsetWaveEntity.NODE_NAME)) {
						wave = new SpiralOffsetWaveEntity(this, n);
					} else if (n.getNodeName().equals(RandomDirectWaveEntity.NODE_NAME)) {
						wave = new RandomDirectWaveEntity(this, n);
					}
				}

				attachChild(base);
				if (wave != null) {
					attachChild(wave);
				}

			}

			// The checksum covers only these seven fields, summed from their string forms, so this
			// list must match getSaveState exactly. Because the parts are added, their order does
			// not matter, but any change to a field's text format changes the sum.
			long csum = 0;
			csum += MathUtil.genLineChk("score", "" + score);
			csum += MathUtil.genLineChk("level", "" + level);
			csum += MathUtil.genLineChk("lives", "" + lives);
			csum += MathUtil.genLineChk("interest", "" + interest);
			csum += MathUtil.genLineChk("bank", "" + bank);
			csum += MathUtil.genLineChk("powerLevel", "" + powerLevel);
			csum += MathUtil.genLineChk("tickBeforeTimeUp", "" + tickBeforeTimeUp);

			// The stored value is the lowercase hex of the sum written by getSaveState, and the
			// comparison is case sensitive. A mismatch is reported through failedStateLoad with a
			// null exception.
			if (!chk.equals(Long.toHexString(csum))) {
				Log.w("FUNQ", "State file has been tempered with. Not loading.");
				failedStateLoad(null, state.getXML());
				return false;
			}
			return true;
		} catch (Exception e) {
			Log.w("FUNQ", "Failed to load state file.", e);
			failedStateLoad(e, state.getXML());
			return false;
		}
	}

	/**
	 * Returns null, meaning nothing to save, for practice games and in COMPLETE or ERROR. The root
	 * element carries a CHK_IN placeholder that is replaced with the checksum once the whole
	 * string is built. Every attribute written here must be readable by loadState, and the seven
	 * checksum fields must match its list.
	 */
	@Override
	public String getSaveState(long data1, long data2) {
		if (isPractice() || mode == Mode.COMPLETE || mode == Mode.ERROR) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<State ck=\"CHK_IN\" ");
		XMLUtil.writeXMLAttr(sb, "mode", mode);
		XMLUtil.writeXMLAttr(sb, "tick", tick);
		XMLUtil.writeXMLAttr(sb, "mode_tick", mode_tick);
		XMLUtil.writeXMLAttr(sb, "tickBeforeTimeUp", tickBeforeTimeUp);
		XMLUtil.writeXMLAttr(sb, "time_up", time_up);
		XMLUtil.writeXMLAttr(sb, "score", score);
		XMLUtil.writeXMLAttr(sb, "level", level);
		XMLUtil.writeXMLAttr(sb, "lives", lives);
		XMLUtil.writeXMLAttr(sb, "interest", interest);
		XMLUtil.writeXMLAttr(sb, "bank", bank);
		XMLUtil.writeXMLAttr(sb, "enemyLevelHp", enemyLevelHp);
		XMLUtil.writeXMLAttr(sb, "powerLevel", powerLevel);
		// currentPower is written only when set, and loadState maps its absence to null.
		if (currentPower != null) {
			XMLUtil.writeXMLAttr(sb, "currentPower", currentPower);
		}
		XMLUtil.writeXMLAttr(sb, "firstExtraLives", firstExtraLives);
		XMLUtil.writeXMLAttr(sb, "livesFromSore", livesFromSore);
		XMLUtil.writeXMLAttr(sb, "track_towersBought", track_towersBought);
		XMLUtil.writeXMLAttr(sb, "track_powersUsed", track_powersUsed);
		XMLUtil.writeXMLAttr(sb, "track_livesLost", track_livesLost);
		XMLUtil.writeXMLAttr(sb, "track_bombsUsed", track_bombsUsed);
		XMLUtil.writeXMLAttr(sb, "rapidCost", RapidSpec.cost);
		XMLUtil.writeXMLAttr(sb, "chainCost", ChainSpec.cost);
		XMLUtil.writeXMLAttr(sb, "nukeCost", NukeSpec.cost);
		XMLUtil.writeXMLAttr(sb, "slowerCost", SlowerSpec.cost);
		XMLUtil.writeXMLAttr(sb, "pusherCost", PusherSpec.cost);
		XMLUtil.writeXMLAttr(sb, "stopperCost", StopperSpec.cost);
		XMLUtil.writeXMLAttr(sb, "goldCost", GoldSpec.cost);
		XMLUtil.writeXMLAttr(sb, "reaperCost", ReaperSpec.cost);
		XMLUtil.writeXMLAttr(sb, "genCost", GeneratorSpec.cost);
		sb.append(">");

		// Base and wave write their own child nodes, which loadState dispatches by node name.
		if (base != null) {
			base.writeXML(sb);
		}
		if (wave != null) {
			wave.writeXML(sb);
		}

		sb.append("</State>");

		long csum = 0;
		csum += MathUtil.genLineChk("score", "" + score);
		csum += MathUtil.genLineChk("level", "" + level);
		csum += MathUtil.genLineChk("lives", "" + lives);
		csum += MathUtil.genLineChk("interest", "" + interest);
		csum += MathUtil.genLineChk("bank", "" + bank);
		csum += MathUtil.genLineChk("powerLevel", "" + powerLevel);
		csum += MathUtil.genLineChk("tickBeforeTimeUp", "" + tickBeforeTimeUp);

		String str = sb.toString();
		str = str.replace("CHK_IN", Long.toHexString(csum));
		return str;
	}

	/**
	 * HUD texts are created in setupScene. They stay null after a failed restore, which is why
	 * setMessage checks message first.
	 */
	Text scoreText;
	Text bankText;
	Text interestText;
	Text livesText;
	Text levelText;
	Text levelInfoText;
	Text timeText;
	Text message;

	/**
	 * Built in setupScene with EVT_UNPAUSE_ON_NEWLEVEL but attached only while the game waits in
	 * PAUSEONNEWLEVEL; manageDifferedEvent detaches it again.
	 */
	Button unpauseOnNewLvlButton;

	/**
	 * Builds the background and a fresh HUD. The left column (score, bank with interest beside it,
	 * lives) runs down from HUD_Y, and the right column (level, level info, time) is right-aligned
	 * at LAF.PAD_X. The numeric Text argument is the character capacity, so strings set later must
	 * fit it, for example 5 characters for the interest. The first texts are filled from score,
	 * bank, interest, lives and level, so those fields must be set before this runs.
	 */
	void setupScene() {
		setBackground(new CCircleBackground(Consts.BG_COLOR[0], Consts.BG_COLOR[1], Consts.BG_COLOR[2], cX, cY));
		setOnAreaTouchListener(this);
		hud = new HUD();
		GameManager.getInst().setHUD(hud);

		float pad = LAF.PAD_Y * .5f;
		float x, y;

		if (isPractice()) {
			Text t = EntityHelper.newText(0, HUD_Y - LAF.mFloat(3), AssetManager.getInst().getFont("gui_std"),
					new float[] { .75f, .1f, .1f }, R.string.game_practice);
			GameManager.getInst().centerShapeInScene(t);
			hud.attachChild(t);
		}

		x = LAF.PAD_X - LAF.mFloat(1.5f);
		y = HUD_Y - (pad * 1.5f);
		// Scaling to 0.9 around a 0,0 scale centre keeps the score anchored at its top-left
		// corner.
		scoreText = new Text(x, y, AssetManager.getInst().getFont("gui_menu"), "" + score, 20, getVBOMan());
		scoreText.setColor(HUD_COLOR[0], HUD_COLOR[1], HUD_COLOR[2]);
		scoreText.setScaleCenter(0, 0);
		scoreText.setScaleCenterX(0);
		scoreText.setScale(.9f);
		hud.attachChild(scoreText);

		x = LAF.PAD_X;
		y += scoreText.getHeightScaled();
		bankText = new Text(x, y, AssetManager.getInst().getFont("gui_std"), "$" + bank, 20, getVBOMan());
		bankText.setColor(HUD_COLOR[0], HUD_COLOR[1], HUD_COLOR[2]);
		hud.attachChild(bankText);

		// The interest text sits to the right of the bank text; adjBank moves it whenever the bank
		// width changes.
		x += bankText.getWidth() + LAF.PAD_X;
		interestText = new Text(x, y, AssetManager.getInst().getFont("gui_std"), FormatUtil.asPercent(interest) + "%",
				5, getVBOMan());
		interestText.setColor(HUD_COLOR[0], HUD_COLOR[1], HUD_COLOR[2]);
		hud.attachChild(interestText);

		y += bankText.getHeight() + (pad * .7f);
		livesText = new Text(LAF.PAD_X, y, AssetManager.getInst().getFont("gui_std"), "" + lives, 6, getVBOMan());
		livesText.setColor(HUD_COLOR[0], HUD_COLOR[1], HUD_COLOR[2]);
		hud.attachChild(livesText);

		// The right column restarts at HUD_Y, and each row steps down by the level text height
		// plus pad.
		y = HUD_Y;
		levelText = new Text(0, y, AssetManager.getInst().getFont("gui_std"),
				GameManager.getInst().getStringResource(R.string.game_hud_level, level + 1), 12, getVBOMan());
		levelText.setColor(HUD_COLOR[0], HUD_COLOR[1], HUD_COLOR[2]);
		GameManager.getInst().rightAlignShapeInScene(levelText, LAF.PAD_X);
		hud.attachChild(levelText);

		y += levelText.getHeight() + pad;
		levelInfoText = new Text(0, y, AssetManager.getInst().getFont("gui_std"), "", 26, getVBOMan());
		levelInfoText.setColor(HUD_COLOR[0], HUD_COLOR[1], HUD_COLOR[2]);
		GameManager.getInst().rightAlignShapeInScene(levelInfoText, LAF.PAD_X);
		hud.attachChild(levelInfoText);

		y += levelText.getHeight() + pad;
		timeText = new Text(0, y, AssetManager.getInst().getFont("gui_std"), "", 10, getVBOMan());
		timeText.setColor(HUD_COLOR[0], HUD_COLOR[1], HUD_COLOR[2]);
		GameManager.getInst().rightAlignShapeInScene(timeText, LAF.PAD_X);
		hud.attachChild(timeText);

		messageShade = getShade(MESSAGE_Y - LAF.mFloat(8), 1f);
		messageShade.setVisible(false);
		hud.attachChild(messageShade);

		// The initial x of -1 is replaced when setMessage centres the text horizontally.
		message = new Text(-1, MESSAGE_Y, AssetManager.getInst().getFont(MESSAGE_FONT), "", 16, getVBOMan());
		message.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		message.setColor(MESSAGE_COLOR[0], MESSAGE_COLOR[1], MESSAGE_COLOR[2]);
		message.setVisible(false);
		hud.attachChild(message);

		control = new ControlEntity(this);
		hud.attachChild(control);

		unpauseOnNewLvlButton = new Button(EVT_UNPAUSE_ON_NEWLEVEL, this, LAF.mFloat(100), LAF.mFloat(112),
				LAF.mFloat(280), AssetManager.getInst().getFont("gui_std"), "Continue...");

		// Fills the level info and time texts once; updateLevelInfoText leaves the info blank
		// while no wave exists.
		updateLevelInfoText();
		updateTimeText();
	}

	@Override
	protected void onLoadAchievements(Achievements.LoadAchievementsResult result) {
		int countAchievements = countAchievements(result);
		int bankBonus = countAchievements * 30;
		bank += bankBonus;
		bankText.setText("$" + bank);
		addTextExhaustable(-999, NEWACH_Y, 0, 0, 1.3f, TXT_SCORE_COL, R.string.game_xmForAch, 3, bankBonus);
	}

	/**
	 * Pays the end-of-level bonuses and unlocks level milestones. The level bonus is 100 per level
	 * number; finishing level 64 adds bank / 12, capped at 12801, so a $60000 bank gives 6400 +
	 * 5000 = 11400. The time bonus is unused ticks / 60, kept between 0 and 1500: with a 4800
	 * limit and 3000 ticks used it is 30. Interest pays bank × interest, truncated (for example,
	 * $2000 at 4% gives $80), and goes to the bank, not the score.
	 */
	private void levelFinished() {
		// The power ends with the level, and ranges and power buttons are redrawn without it.
		currentPower = null;
		base.redrawRanges();
		control.unselectAllPowers();

		int levelBonus = (level + 1) * 100;
		if (level + 1 == 64) {
			int v = (int) (bank / 12);
			levelBonus += (v > 12800 ? 12801 : v);
		}
		int timeBonus = (int) (tickBeforeTimeUp - mode_tick);
		if (timeBonus < 0) {
			timeBonus = 0;
		} else {
			timeBonus /= 60;
			if (timeBonus > 1500)
				timeBonus = 1500;
		}
		long interestBonus = (long) (bank * interest);
		Stats.getInst().incLongStat(Stat.TOTAL_INTEREST, interestBonus);

		incScore(levelBonus);
		addTextMovable(LAF.PAD_X, LEVEL_BONUS_Y, 1.0f, 0, 1.2f, TXT_SCORE_COL, ((level + 1 == 64) ? "Bonus (L64 + Bank): " : "Bonus (Level): ") + levelBonus,
				3);

		incScore(timeBonus);
		addTextMovable(LAF.PAD_X, TIME_BONUS_Y, 1.25f, 0, 1.2f, TXT_SCORE_COL, "Bonus (Time): " + timeBonus, 3);

		adjBank(interestBonus);
		addTextMovable(LAF.PAD_X, BANK_BONUS_Y, 1.5f, 0, 1.2f, TXT_SCORE_COL, "Interest: $" + interestBonus, 3);

		// Milestones use the one-based number of the level just finished and are skipped in
		// practice. The extra level-64 awards need no lives lost, no powers used, or exactly one
		// tower bought over the whole game.
		if (!isPractice()) {
			if (level + 1 == 8) {
				if (track_livesLost == 0) {
					GameManager.getInst().achievementUnlock(R.string.achievement_clean_start);
				}
			} else if (level + 1 == 16) {
				GameManager.getInst().achievementUnlock(R.string.achievement_progressing_well);
			} else if (level + 1 == 32) {
				GameManager.getInst().achievementUnlock(R.string.achievement_progressing_great);
			} else if (level + 1 == 64) {
				GameManager.getInst().achievementUnlock(R.string.achievement_compete);

				if (track_livesLost == 0) {
					GameManager.getInst().achievementUnlock(R.string.achievement_compete_ii);
				}
				if (track_powersUsed == 0) {
					GameManager.getInst().achievementUnlock(R.string.achievement_compete_iii);
				}
				if (track_towersBought == 1) {
					GameManager.getInst().achievementUnlock(R.string.achievement_compete_iv);
				}
			}
		}
	}

	/**
	 * Detaches the old wave, computes the time limit and enemy count, builds the wave with the
	 * builder for level % 8, and saves stats if any changed. It runs at tick 90 of INIT, so the
	 * level banner shows before enemies appear.
	 */
	void setupLevel() {
		if (wave != null) {
			detachChild(wave);
		}

		// Time limit grows with the level, capped after level 128
		if (level <= 80) {
			// For example, level 10 gets 4800 + 450 = 5250 ticks and level 80 gets 8400.
			tickBeforeTimeUp = 60 * 80;
			tickBeforeTimeUp += level * 45;
		} else if (level <= 128) {
			// Continues from 8400 at 15 ticks per level, reaching 9120 at level 128, which is also
			// the fixed value beyond that level.
			tickBeforeTimeUp = 60 * 140;
			tickBeforeTimeUp += (level - 80) * 15;
		} else {
			tickBeforeTimeUp = 9120;
		}

		// The enemy count stays at 20 up to level 48, then rises by one every 8, then 4, then 2
		// levels, reaching 36 at level 106. For example, level 58 gets 22 and level 99 gets 33.
		int ea = 20;
		if (level <= 48)
			ea = 20;
		else if (level <= 56)
			ea = 21;
		else if (level <= 60)
			ea = 22;
		else if (level <= 64)
			ea = 23;
		else if (level <= 68)
			ea = 24;
		else if (level <= 72)
			ea = 25;
		else if (level <= 76)
			ea = 26;
		else if (level <= 80)
			ea = 27;
		else if (level <= 84)
			ea = 28;
		else if (level <= 88)
			ea = 29;
		else if (level <= 92)
			ea = 30;
		else if (level <= 96)
			ea = 31;
		else if (level <= 98)
			ea = 32;
		else if (level <= 100)
			ea = 33;
		else if (level <= 102)
			ea = 34;
		else if (level <= 104)
			ea = 35;
		else if (level <= 106)
			ea = 36;
		else {
			ea = 36 + (level - 106); // One more per level after 106
		}
		enemiesAdded = ea;

		// The last level of each eight-level cycle (level % 8 == 7) uses the random wave and marks
		// it with bonusWave.
		switch (level % DISTINCT_LEVELS) {
		case 0:
			wave = wave0();
			break;
		case 1:
			wave = wave1();
			break;
		case 2:
			wave = wave2();
			break;
		case 3:
			wave = wave3();
			break;
		case 4:
			wave = wave4();
			break;
		case 5:
			wave = wave5();
			break;
		case 6:
			wave = wave6();
			break;
		case 7:
			wave = wave7();
			wave.bonusWave();
			break;
		}
		// sortChildren reorders the scene's children by z index, so the new wave takes its place
		// among the existing entities.
		attachChild(wave);
		sortChildren();

		// enemyLevelHp is set after the wave is built and before the HUD update that shows it.
		enemyLevelHp = EnemyEntity.calcHp(level);

		updateLevelInfoText();

		if (saveStatsOnLvlSetup) {
			Stats.getInst().save();
			saveStatsOnLvlSetup = false;
		}
	}

	/** wave<n> builds the wave for levels where level % 8 == n. **/

	EnemyWaveEntity wave0() {
		// groups cycles every 8 levels through three single-type waves: levels 0 and 24 get
		// Standard, 8 and 32 get Fast, and 16 and 40 get Hard.
		int groups = level / DISTINCT_LEVELS;
		groups %= 3;

		EnemyEntity.Type[] t = null;
		if (groups == 0) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, };
		} else if (groups == 1) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Fast, };
		} else if (groups == 2) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Hard, };
		}

		return new SpiralWaveEntity(this, level, 1, (float) Math.PI / 2f, 31, enemiesAdded, t);
	}

	/**
	 * Over four cycles, the Fast share of the type list grows from one in five to one in two. This
	 * spiral uses the opposite sign and start angle to wave0.
	 */
	EnemyWaveEntity wave1() {
		int groups = level / DISTINCT_LEVELS;
		groups %= 4;

		EnemyEntity.Type[] t = null;
		if (groups == 0) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, };
		} else if (groups == 1) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, };
		} else if (groups == 2) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, };
		} else if (groups == 3) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, };
		}

		return new SpiralWaveEntity(this, level, -1, -(float) Math.PI / 2f, 31, enemiesAdded, t);
	}

	EnemyWaveEntity wave2() {
		int groups = level / DISTINCT_LEVELS;
		groups %= 3;

		EnemyEntity.Type[] t = null;
		if (groups == 0) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Fast, EnemyEntity.Type.Hard, };
		} else if (groups == 1) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, };
		} else if (groups == 2) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Hard, EnemyEntity.Type.Standard, };
		}

		return new SpiralWaveEntity(this, level, 0, (float) Math.PI, 23, enemiesAdded, t);
	}

	EnemyWaveEntity wave3() {
		int groups = level / DISTINCT_LEVELS;
		groups %= 3;

		EnemyEntity.Type[] t = null;
		if (groups == 0) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Hard, };
		} else if (groups == 1) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, };
		} else if (groups == 2) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Hard, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, };
		}

		return new SpiralOffsetWaveEntity(this, level, 1, (float) Math.PI, 23, enemiesAdded, t);
	}

	/**
	 * Five three-type mixes that shift from mostly Standard to mostly Hard as groups goes from 0
	 * to 4.
	 */
	EnemyWaveEntity wave4() {
		int groups = level / DISTINCT_LEVELS;
		groups %= 5;

		EnemyEntity.Type[] t = null;
		if (groups == 0) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Hard, };
		} else if (groups == 1) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, };
		} else if (groups == 2) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, EnemyEntity.Type.Hard, };
		} else if (groups == 3) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Fast, EnemyEntity.Type.Fast, EnemyEntity.Type.Hard, };
		} else if (groups == 4) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Fast, EnemyEntity.Type.Hard, EnemyEntity.Type.Hard, };
		}

		return new SpiralOffsetWaveEntity(this, level, -1, (float) Math.PI / 2f, 23, enemiesAdded, t);
	}

	EnemyWaveEntity wave5() {
		int groups = level / DISTINCT_LEVELS;
		groups %= 2;

		EnemyEntity.Type[] t = null;
		if (groups == 0) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Hard, };
		} else if (groups == 1) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, };
		}

		return new SpiralOffsetWaveEntity(this, level, 1, (float) Math.PI / 2f, 21, enemiesAdded, t);
	}

	/**
	 * Seven five-type mixes, so the pattern repeats every 56 levels.
	 */
	EnemyWaveEntity wave6() {
		int groups = level / DISTINCT_LEVELS;
		groups %= 7;

		EnemyEntity.Type[] t = null;
		if (groups == 0) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, EnemyEntity.Type.Standard, EnemyEntity.Type.Hard, EnemyEntity.Type.Standard, };
		} else if (groups == 1) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Hard, EnemyEntity.Type.Standard, EnemyEntity.Type.Hard, EnemyEntity.Type.Standard, };
		} else if (groups == 2) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, EnemyEntity.Type.Standard, };
		} else if (groups == 3) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Fast, EnemyEntity.Type.Standard, EnemyEntity.Type.Hard, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, };
		} else if (groups == 4) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Hard, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, EnemyEntity.Type.Standard, EnemyEntity.Type.Hard, };
		} else if (groups == 5) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Fast, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, };
		} else if (groups == 6) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Hard, EnemyEntity.Type.Standard, EnemyEntity.Type.Hard, EnemyEntity.Type.Standard, EnemyEntity.Type.Hard, };
		}

		return new SpiralOffsetWaveEntity(this, level, -1, (float) Math.PI / 3f, 18, enemiesAdded, t);
	}

	/**
	 * groups is not wrapped: the first three cycles get progressively shorter type lists, and
	 * every later cycle uses the last one. The random wave gets five sixths of enemiesAdded,
	 * rounded down, so 20 gives 16 and 36 gives 30.
	 */
	EnemyWaveEntity wave7() {
		int groups = level / DISTINCT_LEVELS;

		EnemyEntity.Type[] t = null;
		if (groups == 0) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, EnemyEntity.Type.Hard, };
		} else if (groups == 1) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, EnemyEntity.Type.Hard, };
		} else if (groups == 2) {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, EnemyEntity.Type.Hard, };
		} else {
			t = new EnemyEntity.Type[] { EnemyEntity.Type.Standard, EnemyEntity.Type.Fast, EnemyEntity.Type.Hard, };
		}

		int toAdd = (5 * enemiesAdded) / 6;
		return new RandomDirectWaveEntity(this, level, toAdd, t);
	}

	void setMessage(int key) {
		// Shows a message that stays until it is replaced or hidden.
		setMessage(key, null, -1);
	}

	void setMessage(int key, Object[] replace) {
		setMessage(key, replace, -1);
	}

	// Messages are animated on screen
	void setMessage(int key, Object[] replace, int timeToLoop) {
		// A key of -1 only hides the message and its shade. Any earlier modifiers are cleared
		// first, so a new message always restarts its fade from 0.5 to full alpha over 1.1 s and
		// its growth from 0.8 to 1.2 scale over 1 s. message is null after a failed restore.
		if (message == null)
			return;
		message_tick = timeToLoop;
		message.setVisible(false);
		message.clearEntityModifiers();

		messageShade.setVisible(false);

		if (key != -1) {
			String str = GameManager.getInst().getStringResource(key, replace);
			message.setText(str);
			message.setScale(.8f);
			message.registerEntityModifier(new AlphaModifier(1.1f, .5f, 1));
			message.registerEntityModifier(new ScaleModifier(1f, .8f, 1.2f));
			hud.centerShapeInCameraHorizontally(message);

			message.setVisible(true);
			messageShade.setVisible(true);
		}
	}

	/**
	 * Shows a title and a message as two floating texts for 3 seconds in the quick-message rows;
	 * the replace values fill only the message string.
	 */
	void addQMessage(int titleKey, int messageKey, Object... replace) {
		addTextExhaustable(LAF.PAD_X, QMESSAGE_TITLE_Y, 1, 0, 1.4f, TXT_SCORE_COL, titleKey, 3);
		addTextExhaustable(LAF.PAD_X, QMESSAGE_Y, 1.6f, 0, 1.2f, TXT_SCORE_COL, messageKey, 3, replace);
	}

	public static float getCX() {
		return cX;
	}

	public static float getCY() {
		return cY;
	}

	/**
	 * Resetting mode_tick makes the new mode's first update pass see tick 1, which is when INIT,
	 * OVER and COMPLETE show their messages.
	 */
	void setMode(Mode m) {
		mode = m;
		mode_tick = 0;
	}

	void incScore(int plus) {
		score += plus;
		scoreText.setText("" + score);
	}

	/**
	 * Clears time_up so the next level can time out again, and records the new one-based level as
	 * the highest reached.
	 */
	void incLevel() {
		level++;
		levelText.setText(GameManager.getInst().getStringResource(R.string.game_hud_level, level + 1));
		GameManager.getInst().rightAlignShapeInScene(levelText, LAF.PAD_X);
		time_up = false;

		if (!isPractice()) {
			Stats.getInst().setStatIfGreater(Stat.HIGHEST_LEVEL, level + 1);
			saveStatsOnLvlSetup = true;
		}
	}

	/**
	 * Raises interest by two percentage points, for example from 4% to 6%.
	 */
	void incInterest() {
		interest += .02f;
		interestText.setText(FormatUtil.asPercent(interest) + "%");
	}

	/**
	 * Shows enemies left and the level's enemy hp in short form, right-aligning again because the
	 * text width changes.
	 */
	void updateLevelInfoText() {
		if (wave != null) {
			levelInfoText.setText(GameManager.getInst().getStringResource(R.string.game_hud_levelInfo, wave.getEnemiesLeft(), FormatUtil.shortForm(enemyLevelHp)));
		} else {
			levelInfoText.setText("");
		}
		GameManager.getInst().rightAlignShapeInScene(levelInfoText, LAF.PAD_X);
	}

	/**
	 * Shows the remaining ticks / 10, so 3600 ticks left shows 360; at zero or below it shows the
	 * time-up text. PLAY calls this every tenth tick.
	 */
	void updateTimeText() {
		int timeUp = (int) ((tickBeforeTimeUp - mode_tick) / 10);
		if (timeUp > 0) {
			timeText.setText("" + timeUp);
		} else {
			timeText.setText(GameManager.getInst().getStringResource(R.string.game_msg_timeUp));
		}
		GameManager.getInst().rightAlignShapeInScene(timeText, LAF.PAD_X);
	}

	void incLives() {
		lives++;
		livesText.setText("" + lives);
	}

	void decLives() {
		// track_livesLost feeds the clean-start and level-64 achievements.
		lives--;
		livesText.setText("" + lives);
		track_livesLost++;
	}

	/**
	 * Negative amounts spend money. interestText is moved so it stays one padding to the right of
	 * the bank text as that text's width changes.
	 */
	void adjBank(long amt) {
		bank += amt;
		bankText.setText("$" + bank);
		interestText.setPosition(LAF.PAD_X + bankText.getWidth() + LAF.PAD_X, interestText.getY());
	}

	/**
	 * Builds a new menu on each call: Restart only in practice, Quit always. Returns null when no
	 * camera is available, as signalled by NoEngineException.
	 */
	@Override
	public MenuScene getMenuScene() {
		try {
			mMenuScene = new MenuScene(GameManager.getInst().getCamera());
		} catch (NoEngineException e) {
			return null; // If we don't have a
							// "game" or "engine",
							// then a menu is of no
							// use.
		}

		TextMenuItem menuItem;

		if (isPractice()) {
			menuItem = new TextMenuItem(MENU_RESTART, AssetManager.getInst().getFont("gui_menu"), GameManager.getInst().getStringResource(R.string.game_menu_restart), getVBOMan());
			menuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			menuItem.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[1], LAF.MENU_COLOR[2]);
			mMenuScene.addMenuItem(menuItem);
		}

		menuItem = new TextMenuItem(MENU_QUIT, AssetManager.getInst().getFont("gui_menu"), GameManager.getInst().getStringResource(R.string.game_menu_quit), getVBOMan());
		menuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		menuItem.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[1], LAF.MENU_COLOR[2]);
		mMenuScene.addMenuItem(menuItem);

		mMenuScene.buildAnimations();
		mMenuScene.setBackgroundEnabled(false);
		mMenuScene.setOnMenuItemClickListener(this);
		return this.mMenuScene;
	}

	/**
	 * Ids given to the TextMenuItems and matched in onMenuItemClicked.
	 */
	static final int MENU_QUIT = 0;
	static final int MENU_RESTART = 1;

	/**
	 * Quit requests the title scene on the next tick. Restart returns to INIT without touching
	 * level, score, bank or lives, so the current level is replayed; the old wave stays until
	 * setupLevel detaches it at tick 90.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
			float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		case MENU_QUIT:
			GameManager.getInst().setTitleSceneNextTick();
			return true;
		case MENU_RESTART:
			time_up = false;
			setMode(Mode.INIT);
			mMenuScene.back();
			return true;
		default:
			return false;
		}
	}

	public int getPowerLevel() {
		return powerLevel;
	}

	/**
	 * Charges the damage upgrade cost only when the bank covers it, then refreshes the tower
	 * panel; otherwise it returns false and changes nothing. Reaching damage level 12 unlocks an
	 * achievement.
	 */
	public boolean upgradeDamage() {
		if (bank >= selectedTower.getSpec().getUpgradeDamageCost()) {
			adjBank(-selectedTower.getSpec().getUpgradeDamageCost());
			selectedTower.getSpec().upgradeDamage();
			control.updateControlManageTower();

			if (selectedTower.getSpec().getDamageLevel() == 12) {
				GameManager.getInst().achievementUnlock(R.string.achievement_damage_focus);
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Range is upgraded through the tower entity rather than its spec; the charging rule is the
	 * same as in upgradeDamage.
	 */
	public boolean upgradeRange() {
		if (bank >= selectedTower.getSpec().getUpgradeRangeCost()) {
			adjBank(-selectedTower.getSpec().getUpgradeRangeCost());
			selectedTower.upgradeRange();
			control.updateControlManageTower();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * After charging, it checks a per-type achievement: Rapid rate level 12, Chain length 12, or a
	 * Nuke crit value within 0.49 to 0.51, which tolerates float rounding around one half.
	 */
	public boolean upgradeUnique() {
		if (bank >= selectedTower.getSpec().getUpgradeUniqueCost()) {
			adjBank(-selectedTower.getSpec().getUpgradeUniqueCost());

			selectedTower.getSpec().upgradeUnique();
			control.updateControlManageTower();
			if (selectedTower.getSpec() instanceof RapidSpec) {
				if (((RapidSpec) selectedTower.getSpec()).getRateLevel() == 12) {
					GameManager.getInst().achievementUnlock(R.string.achievement_rate_focus);
				}
			} else if (selectedTower.getSpec() instanceof ChainSpec) {
				if (((ChainSpec) selectedTower.getSpec()).getChain() == 12) {
					GameManager.getInst().achievementUnlock(R.string.achievement_chain_focus);
				}
			} else if (selectedTower.getSpec() instanceof NukeSpec) {
				if (((NukeSpec) selectedTower.getSpec()).getCrit() >= .49f && ((NukeSpec) selectedTower.getSpec()).getCrit() <= .51f) {
					GameManager.getInst().achievementUnlock(R.string.achievement_critical_focus);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	public Power getCurrentPower() {
		return currentPower;
	}

	/**
	 * Each power costs its Consts.POW_LVL_* points; with too few points the call returns false and
	 * nothing changes. On success it replaces any active power, counts the use for stats and
	 * achievements, and refreshes the range drawing and power buttons. The eighth bomb of a game
	 * unlocks an achievement.
	 */
	public boolean usePower(Power pow) {
		switch (pow) {
		case RNG:
			if (powerLevel < Consts.POW_LVL_RNG)
				return false;
			powerLevel -= Consts.POW_LVL_RNG;
			break;
		case FRZ:
			if (powerLevel < Consts.POW_LVL_FRZ)
				return false;
			powerLevel -= Consts.POW_LVL_FRZ;
			break;
		case DMG:
			if (powerLevel < Consts.POW_LVL_DMG)
				return false;
			powerLevel -= Consts.POW_LVL_DMG;
			break;
		case MNY:
			if (powerLevel < Consts.POW_LVL_MNY)
				return false;
			powerLevel -= Consts.POW_LVL_MNY;
			break;
		case BOM:
			if (powerLevel < Consts.POW_LVL_BOM)
				return false;
			powerLevel -= Consts.POW_LVL_BOM;
			Stats.getInst().incLongStat(Stat.TOTAL_BOMBS);
			track_bombsUsed++;
			if (track_bombsUsed == 8) {
				GameManager.getInst().achievementUnlock(R.string.achievement_bomberman);
			}
			break;
		default:
			return false;
		}
		track_powersUsed++;

		currentPower = pow;
		Stats.getInst().incLongStat(Stat.TOTAL_POWERS);
		saveStatsOnLvlSetup = true;

		base.redrawRanges();
		control.updatePowers();
		return true;
	}

	/**
	 * Deselects the previous slot, selects slot n in the base, and points the control panel at it.
	 */
	private void selectTower(int n) {
		if (selectedTower != null) {
			selectedTower.setSelected(false);
		}

		selectedTower = base.selectTower(n);
		selectedTower.setSelected(true);

		control.setControl(selectedTower);
	}

	/**
	 * Fails without changes when the bank is short. TowerSpec.incCost raises the static price of
	 * that type for the next purchase, which is why costs are reset in the new-game constructor
	 * and saved with the state. The new tower replaces whatever the selected slot held.
	 */
	public boolean buyTower(TowerEntity.Type t) {
		int cost = TowerSpec.getCost(t);

		if (bank < cost)
			return false;

		track_towersBought++;
		adjBank(-cost);
		TowerSpec.incCost(t);

		selectedTower.setTower(t);
		control.setControl(selectedTower);

		return true;
	}

	/**
	 * Credits the spec's sell price and empties the slot, so the selected slot must hold a built
	 * tower.
	 */
	public void sellTower() {
		adjBank(selectedTower.getSpec().getSellPrice());
		selectedTower.setTower(null);
		control.setControl(selectedTower);
	}

	/**
	 * Fires getLoop shots per call. Each shot picks a target by the tower's strategy among living
	 * enemies in range, skipping those already hit in this call, so several loops hit different
	 * enemies. An unrecognised strategy hits nothing. Chain towers then reach up to getChain
	 * further enemies, while Slower and Stopper effects apply only if the main target survived the
	 * hit.
	 */
	public void fire(TowerEntity tower) {
		if (wave == null || mode == Mode.OVER)
			return;

		EnemyEntity ee = null;

		ArrayList<EnemyEntity> hit = new ArrayList<>();
		for (int j = 0; j < tower.getSpec().getLoop(); j++) {
			if (tower.getSpec().getStrategy() == TowerEntity.Strategy.Close) {
				ee = findClosestEnemy(tower, tower.getRealRange(), hit);
			} else if (tower.getSpec().getStrategy() == TowerEntity.Strategy.Hard) {
				ee = findHardestEnemy(tower, hit);
			} else if (tower.getSpec().getStrategy() == TowerEntity.Strategy.Weak) {
				ee = findWeakestEnemy(tower, hit);
			} else if (tower.getSpec().getStrategy() == TowerEntity.Strategy.Fast) {
				ee = findFastestEnemy(tower, hit);
			} else {
				ee = null;
			}

			if (ee != null) {
				// Skips the sound while a recent one is still within LASER_SOUND_DELAY frames.
				if (laser_sound_tick == 0) {
					AssetManager.getInst().play("laser");
					laser_sound_tick = LASER_SOUND_DELAY;
				}

				// Shoot hits first chain
				enemyHit(tower, tower, ee);
				hit.add(ee);

				// Chain range is measured from the first target, using the tower's range, not from
				// the tower itself.
				if (tower.getSpec() instanceof ChainSpec) {
					ChainSpec ch = (ChainSpec) tower.getSpec();
					for (int i = 0; i < ch.getChain(); i++) {
						// Chain jumps from the first target to its
						// nearest not yet hit neighbours.
						EnemyEntity e2 = findClosestEnemy(ee, tower.getRealRange(), hit);
						if (e2 != null) {
							hit.add(e2);
							enemyHit(tower, ee, e2);
						}
					}
				} else if (tower.getSpec() instanceof SlowerSpec) {
					SlowerSpec sl = (SlowerSpec) tower.getSpec();
					if (ee.getHp() > 0) {
						ee.slowdown(sl.getSlowdown());
					}
				} else if (tower.getSpec() instanceof StopperSpec) {
					StopperSpec st = (StopperSpec) tower.getSpec();
					if (ee.getHp() > 0) {
						ee.stop(st.getStop());
					}
				}
			}
		}
	}

	/**
	 * Draws a pooled beam from the shooter to the target, then computes damage: the spec's damage,
	 * doubled under DMG, and multiplied by NukeSpec.CRIT_MULTI when a Nuke crits, so 100 becomes
	 * 200 and then 200 × CRIT_MULTI. A crit also floats a label and counts a stat before doHit
	 * applies the damage.
	 */
	public void enemyHit(TowerEntity fromTower, Entity shooter, EnemyEntity target) {
		BeamEntity beam = BeamEntity.getPool().obtainPoolItem();
		beam.reset(fromTower, shooter, target);
		attachChild(beam);

		long dmg = fromTower.getSpec().getDamage();
		if (currentPower == Power.DMG) {
			dmg *= 2;
		}

		if (fromTower.getSpec() != null) {
			if (fromTower.getSpec() instanceof NukeSpec) {
				if (((NukeSpec) fromTower.getSpec()).crits()) {
					Stats.getInst().incLongStat(Stat.TOTAL_CRITS);
					saveStatsOnLvlSetup = true;
					dmg *= NukeSpec.CRIT_MULTI;
					addTextMovable(target.getX(), target.getY(), 0, -1, 1.5f, TXT_HIT_COL, "Crit", 1.6f);
				}
			}
		}

		doHit(target, dmg, fromTower.getSpec());
	}

	/**
	 * Resolves the string resource and hands it to addTextMovable.
	 */
	private void addTextExhaustable(float x, float y, float uX, float uY, float scale, float[] color, int key,
			float seconds) {
		addTextMovable(x, y, uX, uY, scale, color, GameManager.getInst().getStringResource(key), seconds);
	}

	private void addTextExhaustable(float x, float y, float uX, float uY, float scale, float[] color, int key,
			float seconds, Object... replace) {
		addTextMovable(x, y, uX, uY, scale, color, GameManager.getInst().getStringResource(key, replace), seconds);
	}

	/**
	 * Takes a pooled text sized for the string that lives for Consts.FPS × seconds frames (1.6 s
	 * at 60 FPS is 96 frames). An x of -999 centres it in the scene.
	 */
	private void addTextMovable(float x, float y, float uX, float uY, float scale, float[] color, String s,
			float seconds) {
		TextMoveable text = TextMoveable.getPool(s.length()).obtainPoolItem();
		text.reset(x, y, s, color, (int) (Consts.FPS * seconds), uX, uY, true);
		if (x == -999) {
			GameManager.getInst().centerShapeInScene(text);
			x = text.getX();
		}
		text.setScale(scale);
		attachChild(text);
	}

	/**
	 * Applies a hit; spec is null for bombs, which skips every spec effect. Gold flagging runs
	 * before damage so addBank already sees the multiplier on the killing hit, and pushing is
	 * skipped for diving enemies. When hit reports a kill, the enemy leaves the wave count, pays
	 * score and bounty, adds a power point and may reap a life; a bonus enemy also grants a reward
	 * chosen by level / 8. A surviving enemy may instead give a Generator power point.
	 */
	private void doHit(EnemyEntity e, long dmg, TowerSpec spec) {
		// Apply etc effects first
		if (spec != null) {
			if (spec instanceof GoldSpec) {
				e.flagGold(((GoldSpec) spec).getHighlight(), ((GoldSpec) spec).getBounyMulti());
			}
		}

		if (!e.isDiving()) {
			if (spec != null) {
				if (spec instanceof PusherSpec) {
					e.push(((PusherSpec) spec).getPush());
				}
			}
		}

		// Apply damage
		if (e.hit(dmg)) {
			AssetManager.getInst().play("explode");
			Stats.getInst().incLongStat(Stat.TOTAL_ENEMIES);
			saveStatsOnLvlSetup = true;
			wave.decEnemiesLeft();
			updateLevelInfoText();

			ExplodeEntity explode = ExplodeEntity.getPool().obtainPoolItem();
			explode.reset(e.getX(), e.getY(), e.getScaleX());
			attachChild(explode);

			addScore(e);
			addBank(e);

			powerLevel++;
			control.updatePowers();

			if (spec != null) {
				if (spec instanceof ReaperSpec) {
					if (((ReaperSpec) spec).reaps()) {
						Stats.getInst().incLongStat(Stat.TOTAL_REAPS);
						saveStatsOnLvlSetup = true;
						incLives();
						addTextMovable(e.getX(), e.getY(), 0, -1, 1.5f, TXT_HIT_COL, "Reap", 1.6f);
					}
				}
			}

			// Reward examples: level 15 is cycle 1 and gives +2% interest; level 39 is cycle 4 and
			// gives 250 power points; level 63 is cycle 7 and gives 4000 points. Cycles 0, 7, 13,
			// 16 and from 18 on fall to the score default.
			if (e.getType() == EnemyEntity.Type.Bonus) {
				int reward = level / DISTINCT_LEVELS;

				switch (reward) {
				case 1:
				case 3:
				case 6:
				case 8:
				case 10:
					incInterest();
					addQMessage(R.string.game_qmsg_bonus, R.string.game_qmsg_bonus_interest);
					// Unlocks when interest, rounded to a whole percent, is exactly 14.
					if (Math.round(interest * 100) == 14) {
						GameManager.getInst().achievementUnlock(R.string.achievement_top_earner);
					}
					break;
				case 2:
				case 5:
				case 11:
				case 14:
					for (int i = 0; i < 3; i++) {
						incLives();
					}
					addQMessage(R.string.game_qmsg_bonus, R.string.game_qmsg_bonus_lives);
					break;
				case 4:
				case 9:
				case 12:
				case 15:
				case 17:
					int pow = 50 * (reward + 1);
					powerLevel += pow;
					control.updatePowers();
					addQMessage(R.string.game_qmsg_bonus, R.string.game_qmsg_bonus_power, pow);
					break;
				default:
					int sc = 500 * (reward + 1);
					incScore(sc);
					addQMessage(R.string.game_qmsg_bonus, R.string.game_qmsg_bonus_score, sc);
					break;
				}

			}
		} else {
			if (spec != null) {
				if (spec instanceof GeneratorSpec) {
					if (((GeneratorSpec) spec).generates()) {
						powerLevel++;
						control.updatePowers();
						addTextMovable(e.getX(), e.getY(), 0, -1, 1.5f, TXT_HIT_COL, "POW", 1.6f);
					}
				}
			}
		}
	}

	public void addScore(EnemyEntity e) {
		// The local score shadows the field, and this.score is the running total. Below 2009999
		// points, the first award of 3 lives comes once the total exceeds 50000. After that, score
		// / livesFromSore must exceed 100000, so the next award comes above 100000 and the one
		// after at 200002, once livesFromSore is 2. At most one award is given per kill.
		int score = e.calcScore();
		incScore(score);
		addTextMovable(e.getX(), e.getY(), 0, 0, 1.4f, TXT_SCORE_COL, "" + score, 1.2f);

		boolean giveExtraLife = false;
		int extraLifeScore = -1;
		if (this.score < 2009999) {
			if (firstExtraLives) {
				if (this.score / livesFromSore > 100000) {
					giveExtraLife = true;
					extraLifeScore = 100000 * livesFromSore;
					livesFromSore++;
				}
			} else {
				if (this.score / livesFromSore > 50000) {
					firstExtraLives = true;
					giveExtraLife = true;
					extraLifeScore = 50000;
				}
			}
		}

		if (giveExtraLife) {
			int ls = 3;
			for (int i = 0; i < ls; i++) {
				incLives();
			}
			addQMessage(R.string.game_qmsg_exlives, R.string.game_qmsg_exlives_score, extraLifeScore);
		}
	}

	public void addBank(EnemyEntity e) {
		// Bounty is doubled by MNY, then multiplied by the gold multiplier if the enemy is
		// flagged: 10 becomes 20, then 60 with a multiplier of 3. The result goes to stats, the
		// bank and a floating label.
		int bnt = e.calcBounty();
		if (currentPower == Power.MNY) {
			bnt *= 2;
		}
		if (e.isGoldFlagged()) {
			bnt *= e.getGoldMulti();
		}
		Stats.getInst().incLongStat(Stat.TOTAL_BOUNTY, bnt);
		saveStatsOnLvlSetup = true;
		adjBank(bnt);
		addTextMovable(e.getX() + 2, e.getY(), 1.25f, 0, 1, TXT_BOUNTY_COL, "$" + bnt, 1);
	}

	// Closest living enemy to ref within range, skipping previous hits.
	private EnemyEntity findClosestEnemy(Entity ref, int range, ArrayList<EnemyEntity> previousHits) {
		// The strict comparison keeps the earliest child when distances are equal. Distances are
		// truncated to int, and null is returned when no living, unhit enemy is in range.
		EnemyEntity ee1 = null;

		int dist = Integer.MAX_VALUE, dist2;
		IEntity e2;
		for (int j = 0; j < wave.getChildCount(); j++) {
			e2 = wave.getChildByIndex(j);
			if (e2 instanceof EnemyEntity) {
				EnemyEntity e = (EnemyEntity) e2;

				if (!previousHits.contains(e) && e.getHp() > 0) {
					dist2 = (int) MathUtil.distance(ref.getX(), ref.getY(), e.getX(), e.getY());

					if (dist2 < dist && dist2 <= range) {
						dist = dist2;
						ee1 = e;
					}
				}
			}
		}

		return ee1;
	}

	/**
	 * Picks the living, unhit enemy in tower range with the most hp. The start value of -1 lets
	 * any such enemy qualify, and ties keep the earliest child.
	 */
	private EnemyEntity findHardestEnemy(TowerEntity tower, ArrayList<EnemyEntity> previousHits) {
		EnemyEntity ee1 = null;

		long hp = -1;

		int dist2;
		IEntity e2;
		for (int j = 0; j < wave.getChildCount(); j++) {
			e2 = wave.getChildByIndex(j);
			if (e2 instanceof EnemyEntity) {
				EnemyEntity e = (EnemyEntity) e2;

				if (!previousHits.contains(e) && e.getHp() > 0) {
					dist2 = (int) MathUtil.distance(tower.getX(), tower.getY(), e.getX(), e.getY());

					if (e.getHp() > hp && dist2 <= tower.getRealRange()) {
						hp = e.getHp();
						ee1 = e;
					}
				}
			}
		}

		return ee1;
	}

	/**
	 * Same as findHardestEnemy but picks the least hp.
	 */
	private EnemyEntity findWeakestEnemy(TowerEntity tower, ArrayList<EnemyEntity> previousHits) {
		EnemyEntity ee1 = null;

		long hp = Long.MAX_VALUE;

		int dist2;
		IEntity e2;
		for (int j = 0; j < wave.getChildCount(); j++) {
			e2 = wave.getChildByIndex(j);
			if (e2 instanceof EnemyEntity) {
				EnemyEntity e = (EnemyEntity) e2;

				if (!previousHits.contains(e) && e.getHp() > 0) {
					dist2 = (int) MathUtil.distance(tower.getX(), tower.getY(), e.getX(), e.getY());

					if (e.getHp() < hp && dist2 <= tower.getRealRange()) {
						hp = e.getHp();
						ee1 = e;
					}
				}
			}
		}

		return ee1;
	}

	/**
	 * Picks the fastest enemy in range; among equal speeds the nearer one wins, since a candidate
	 * must be faster than, or as fast and closer than, the current pick.
	 */
	private EnemyEntity findFastestEnemy(TowerEntity tower, ArrayList<EnemyEntity> previousHits) {
		EnemyEntity ee1 = null;

		int speed = -1, dist = Integer.MAX_VALUE, dist2;
		IEntity e2;
		for (int j = 0; j < wave.getChildCount(); j++) {
			e2 = wave.getChildByIndex(j);
			if (e2 instanceof EnemyEntity) {
				EnemyEntity e = (EnemyEntity) e2;

				if (!previousHits.contains(e) && e.getHp() > 0) {
					dist2 = (int) MathUtil.distance(tower.getX(), tower.getY(), e.getX(), e.getY());
					int s2 = e.getSpeed();

					if (s2 >= speed && dist2 <= tower.getRealRange()) {
						if (s2 > speed || dist2 < dist) {
							speed = e.getSpeed();
							ee1 = e;
							dist = dist2;
						}
					}
				}
			}
		}

		return ee1;
	}

	/**
	 * An enemy reached the base: it leaves the wave count and costs a life, with no score or
	 * bounty. The OVER check happens on the next PLAY pass.
	 */
	public void baseHit(float x, float y) {
		AssetManager.getInst().play("hit");

		wave.decEnemiesLeft();
		updateLevelInfoText();
		decLives();

		ExplodeEntity explode = ExplodeEntity.getPool().obtainPoolItem();
		explode.reset(x, y, 1.25f);
		attachChild(explode);
	}

	public void setFast(boolean fast) {
		fastLoop = (fast ? 3 : 1);
	}

	/**
	 * Called as PLAY starts. In normal games it shows a completion line and a tail line at
	 * zero-based levels 64, 80, 88 and 96, and at every multiple of 8 above 100, such as 104 and
	 * 112.
	 */
	void showCompMessage() {
		if (isPractice())
			return;

		String comp = null;

		if (level == 64) {
			comp = GameManager.getInst().getStringResource(R.string.game_comp_l64);
		} else if (level == 80) {
			comp = GameManager.getInst().getStringResource(R.string.game_comp_l80);
		} else if (level == 88) {
			comp = GameManager.getInst().getStringResource(R.string.game_comp_l88);
		} else if (level == 96) {
			comp = GameManager.getInst().getStringResource(R.string.game_comp_l96);
		} else if (level > 100 && level % DISTINCT_LEVELS == 0) {
			comp = GameManager.getInst().getStringResource(R.string.game_comp_l104);
		}

		if (comp != null) {
			TextExhaustible extxt = new TextExhaustible(0, MESSAGE_Y + LAF.mFloat(85),
					AssetManager.getInst().getFont("gui_std"), comp, 60);
			extxt.setScale(1.2f);

			TextExhaustible extail = new TextExhaustible(0, MESSAGE_Y + LAF.mFloat(220),
					AssetManager.getInst().getFont("gui_std"),
					GameManager.getInst().getStringResource(R.string.game_comp_tail), 80);
			extail.setScale(1.1f);

			GameManager.getInst().centerShapeInScene(extxt);
			GameManager.getInst().centerShapeInScene(extail);

			attachChild(extxt);
			attachChild(extail);
		}
	}

	@Override
	protected boolean manageDifferedEvent(DifferedEvent evt) {
		// The control entity gets the first chance at every event. The remaining handled events
		// are the Continue button and the five tower-slot selections; anything else goes to the
		// base class.
		if (control != null && control.manageDifferedEvent(evt)) {
			return true;
		}

		switch (evt.getId()) {
		case EVT_UNPAUSE_ON_NEWLEVEL:
			detachChild(unpauseOnNewLvlButton);
			setMode(Mode.INIT);
			return true;
		// Tower selection events
		case BaseEntity.EVT_SEL_NORTH:
			selectTower(BaseEntity.NORTH);
			return true;
		case BaseEntity.EVT_SEL_SOUTH:
			selectTower(BaseEntity.SOUTH);
			return true;
		case BaseEntity.EVT_SEL_EAST:
			selectTower(BaseEntity.EAST);
			return true;
		case BaseEntity.EVT_SEL_WEST:
			selectTower(BaseEntity.WEST);
			return true;
		case BaseEntity.EVT_SEL_CENTER:
			selectTower(BaseEntity.CENTER);
			return true;
		default:
			return super.manageDifferedEvent(evt);
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Runs fastLoop passes per frame. Each pass updates the scene and its children, advances
		// mode_tick and the message countdown, then runs the current mode's step. A pass that
		// finds a child scene, such as the menu, ends the frame, which freezes all timers.
		if (laser_sound_tick > 0)
			laser_sound_tick--;

		for (int run = 0; run < fastLoop; run++) {
			super.onManagedUpdate(pSecondsElapsed);
			if (hasChildScene()) {
				// We suspended ourselves for some reason.
				return;
			}
			EntityHelper.manageChildEntities(this);
			mode_tick++;
			if (message_tick > 0) {
				message_tick--;
				if (message_tick == 0) {
					setMessage(-1);
				}
			}

			if (mode == Mode.INIT) {
				if (mode_tick == 1) {
					setMessage(R.string.game_msg_levelstart, new Object[] { level + 1 });
					updateTimeText();
				}

				if (mode_tick == 90) {
					setMessage(-1);
					setupLevel();
					setMode(Mode.PLAY);
					showCompMessage();
				}
			} else if (mode == Mode.PLAY) {
				// Lives are checked at the start of each PLAY pass, so a base hit moves the game
				// to OVER on the following pass.
				if (lives <= 0) {
					setMode(Mode.OVER);
				} else {
					// Refreshes the time text on ticks 1, 11, 21 and so on.
					if (mode_tick % 10 == 1) {
						updateTimeText();
					}
					// time_up makes every enemy dive only once per level. incLevel and Restart clear it.
					if (!time_up && mode_tick >= tickBeforeTimeUp) {
						time_up = true;
						setMessage(R.string.game_msg_timeUp, null, TIMED_MESSAGE_LEN);

						IEntity e2;
						for (int i = 0; i < wave.getChildCount(); i++) {
							e2 = wave.getChildByIndex(i);
							if (e2 instanceof EnemyEntity) {
								((EnemyEntity) e2).dive(2);
							}
						}
					}

					// While BOM is active, the first enemy child of the wave takes damage equal to
					// its hp on every fourth value of tick, with no spec effects.
					if (currentPower == Power.BOM) {
						if (tick % 4 == 0) {
							IEntity e2;
							for (int i = 0; i < wave.getChildCount(); i++) {
								e2 = wave.getChildByIndex(i);
								if (e2 instanceof EnemyEntity) {
									EnemyEntity e = (EnemyEntity) e2;
									doHit(e, e.getHp(), null);
									break;
								}
							}
						}
					}

					// Once the wave is cleared, fast mode is switched off and bonuses are paid.
					// After level 64 the game goes to COMPLETE unless ownProduct reports the
					// product; otherwise it goes to LEVELCOMP.
					if (wave != null && wave.getEnemiesLeft() <= 0) {
						setFast(false);
						control.setFastOff();

						levelFinished();
						if (level + 1 == 64) {
							if (GameManager.getInst().ownProduct("spira2_pro")) {
								setMode(Mode.LEVELCOMP);
							} else {
								setMode(Mode.COMPLETE);
							}
						} else {
							setMode(Mode.LEVELCOMP);
						}
					}
				}
			} else if (mode == Mode.LEVELCOMP) {
				// The 52 ticks leave time for the bonus texts before the level advances.
				if (mode_tick == 52) {
					incLevel();
					if (Options.getInst().getOptionAsBool(Option.PAUSE_ON_NEWLEVEL, Option.PAUSE_ON_NEWLEVEL_DEF)) {
						attachChild(unpauseOnNewLvlButton);
						setMode(Mode.PAUSEONNEWLEVEL);
					} else {
						setMode(Mode.INIT);
					}
				}
			} else if (mode == Mode.OVER) {
				// Freezes the wave on the first OVER tick and ends the game at tick 90. The return
				// stops further passes in this frame once the title scene is requested.
				if (mode_tick == 1) {
					wave.setIgnoreUpdate(true);
					setMessage(R.string.game_msg_gameover);
				}
				if (mode_tick == 90) {
					setMessage(-1);
					doGameOver();
					return;
				}
			} else if (mode == Mode.COMPLETE) {
				if (mode_tick == 1) {
					setMessage(R.string.game_msg_complete);
				}
				// The three closing lines appear at tick 85, and the game ends at tick 400.
				if (mode_tick == 85) {
					Text t1 = EntityHelper.newText(0, MESSAGE_Y + LAF.mFloat(85), "gui_std", HUD_COLOR,
							R.string.game_comp_l1);
					t1.setScale(1.2f);
					Text t2 = EntityHelper.newText(0, MESSAGE_Y + LAF.mFloat(220), "gui_std", HUD_COLOR,
							R.string.game_comp_l2);
					t2.setScale(1.1f);
					Text t3 = EntityHelper.newText(0, MESSAGE_Y + LAF.mFloat(250), "gui_std", HUD_COLOR,
							R.string.game_comp_l3);
					t3.setScale(1.1f);

					GameManager.getInst().centerShapeInScene(t1);
					GameManager.getInst().centerShapeInScene(t2);
					GameManager.getInst().centerShapeInScene(t3);

					attachChild(t1);
					attachChild(t2);
					attachChild(t3);
				}
				if (mode_tick == 400) {
					doGameOver();
					return;
				}
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		// In OVER or COMPLETE, back ends the game immediately and consumes the press; otherwise it
		// returns false and leaves handling to the caller.
		if (mode == Mode.COMPLETE || mode == Mode.OVER) {
			doGameOver();
			return true;
		}

		// Show an ad if applicable.
		GameManager.getInst().getActivity().showInterstitialIfApplicable(false);

		return false;
	}

	void doGameOver() {
		// Records playtime and saves stats in every game. Normal games also count as complete,
		// update the highest level, add a high score with the one-based level, advance the
		// play-count achievements, and post score and level to the leaderboards. The title menu is
		// then requested for the next tick.
		int levelToCompare = level + 1;

		Stats.getInst().incLongStat(Stat.TOTAL_PLAYTIME, tick);

		if (!isPractice()) {
			Stats.getInst().incLongStat(Stat.GAMES_COMPLETE);
			Stats.getInst().setStatIfGreater(Stat.HIGHEST_LEVEL, levelToCompare);
		}

		Stats.getInst().save();

		if (!isPractice()) {
			HiScores.getInst().add(HiScores.getInst().new Score(score, levelToCompare));
			HiScores.getInst().save();

			GameManager.getInst().achievementIncrement(R.string.achievement_rookie_player, 1);
			GameManager.getInst().achievementIncrement(R.string.achievement_dedicated_player, 1);

			GameManager.getInst().postScore(R.string.leaderboard_high_score, score, "Score posted: " + score,
					"Score not posted. No connection to Play Services");
			GameManager.getInst().postScore(R.string.leaderboard_high_level, levelToCompare, "Level posted: " + levelToCompare, null);
		}
		GameManager.getInst().setSceneNextTick(new TitleScene(BaseTitleScene.TitleMode.Menu));
		GameManager.getInst().getActivity().showInterstitialIfApplicable(false);
	}

}
