/*
 * Builds and runs the in-game control panel: a fast-forward toggle, a row of power buttons over a
 * power-level bar, and a swappable area that shows instructions, tower purchase pages, tower
 * management or a sell confirmation. Each button is built with one of the EVT_ ids and the
 * GameScene, and manageDifferedEvent switches on those same ids to change tower settings, call
 * GameScene (buy, sell, upgrade, power, speed) or redraw the swappable area. Buttons are created
 * lazily and cached in fields; each redraw detaches a container's children and reattaches the
 * cached buttons together with freshly built text. setControl picks the mode from the selected
 * tower, and updatePowers has to be called again for the bar to show a new power level.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.GameScene;
import com.bravanor.spira2.game.constants.Consts;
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

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

/**
 * Holds two child containers, control for the mode-dependent area and powers for the power row,
 * while fastButton is attached directly to this entity so detaching either container never removes
 * it.
 */
public class ControlEntity extends Entity {

	/**
	 * Event ids given to the buttons and matched in manageDifferedEvent, grouped by tens:
	 * strategy, upgrades, powers, tower purchase, page arrows, sell and fast; each value must stay
	 * distinct or two buttons would trigger the same case.
	 */
	public static final int EVT_STRAT_CLOSE = 200;
	public static final int EVT_STRAT_HARD = 201;
	public static final int EVT_STRAT_WEAK = 202;
	public static final int EVT_STRAT_FAST = 203;
	public static final int EVT_UPDATE_DAM = 210;
	public static final int EVT_UPDATE_RNG = 211;
	public static final int EVT_UPDATE_UNQ = 212;
	public static final int EVT_POWER_RNG = 220;
	public static final int EVT_POWER_MNY = 221;
	public static final int EVT_POWER_DMG = 222;
	public static final int EVT_POWER_FRZ = 223;
	public static final int EVT_POWER_BOM = 224;
	public static final int EVT_BUY_RAPID = 230;
	public static final int EVT_BUY_CHAIN = 231;
	public static final int EVT_BUY_NUKE = 232;
	public static final int EVT_BUY_SLOW = 233;
	public static final int EVT_BUY_PUSH = 234;
	public static final int EVT_BUY_STOP = 235;
	public static final int EVT_BUY_GOLD = 236;
	public static final int EVT_BUY_REAP = 237;
	public static final int EVT_BUY_GEN = 238;
	public static final int EVT_BUY_BACK = 240;
	public static final int EVT_BUY_FORWARD = 241;
	public static final int EVT_SELL = 250;
	public static final int EVT_SELL_YES = 251;
	public static final int EVT_SELL_NO = 252;
	public static final int EVT_FAST = 260;
	
	/**
	 * Receiver of every button event and source of the power level and of the buy, sell, upgrade
	 * and power actions.
	 */
	GameScene	game;

	/**
	 * Currently selected tower, or null in instruction mode; the manage, sell and strategy paths
	 * dereference it, so they must only run while it is set.
	 */
	TowerEntity	towerEntity;

	/**
	 * Height of the upgrade and buy buttons, two and a half normal button heights.
	 */
	float	BIGBUTTONS_H;

	/**
	 * Vertical positions computed once in the constructor; every later layout reads these and
	 * never recomputes them.
	 */
	float	POWERLINE_H;
	float	POWERLINE_Y;
	float	STRATBUTTONS_Y;
	float	POWERBUTTONS_Y;
	float	UPGRADEBUTTONS_Y;
	float	FASTBUTTON_Y;
	float	BUYLABEL_Y;
	float	BUYBUTTONS_Y;
	
	Button	fastButton;
	
	Entity			control;
	Entity			powers;

	Button	stratCloseButton;
	Button	stratHardButton;
	Button	stratWeakButton;
	Button	stratFastButton;
	Button	sellButton;
	Button	updateRangeButton;
	Button	updateDamageButton;
	Button	updateUniqueButton;
	Button	powerRangeButton;
	Button	powerMoneyButton;
	Button	powerDamageButton;
	Button	powerFreezeButton;
	Button	powerBombButton;

	Rectangle bar;
	Rectangle l1, l2, m0, m1, m2, m3, m4, m5;
	
	/**
	 * Current purchase page, 0 to 2; it is kept across setControl calls, so re-entering buy mode
	 * shows the last page viewed.
	 */
	int		buyPage	= 0;

	Button			buyRapidButton;
	Button			buyChainButton;
	Button			buyNukeButton;
	Button			buySlowButton;
	Button			buyPushButton;
	Button			buyStopButton;
	Button			buyGoldButton;
	Button			buyReapButton;
	Button			buyGenButton;

	Button			buyBackButton;
	Button			buyForwardButton;
	
	public ControlEntity(GameScene game) {
		this.game = game;
		
		control = new Entity();
		attachChild(control);
		
		powers = new Entity();
		attachChild(powers);

		BIGBUTTONS_H = LAF.BUTTON_HEIGHT * 2.5f;
		POWERLINE_H = LAF.mFloat(12);
		// rows are stacked upwards from the bottom of the screen
		STRATBUTTONS_Y = GameManager.getInst().getCameraHeight() - (LAF.BUTTON_HEIGHT + LAF.PAD_Y);
		// Each row sits one row height plus padding above the one below it; with camera height
		// 800, BUTTON_HEIGHT 40 and PAD_Y 10, STRATBUTTONS_Y is 750, BIGBUTTONS_H is 100 and
		// UPGRADEBUTTONS_Y is 640; the power line, power buttons and fast button follow above in
		// the same way.
		UPGRADEBUTTONS_Y = STRATBUTTONS_Y - (BIGBUTTONS_H + LAF.PAD_Y);
		POWERLINE_Y = UPGRADEBUTTONS_Y - (POWERLINE_H + LAF.PAD_Y);
		POWERBUTTONS_Y = POWERLINE_Y - (LAF.BUTTON_HEIGHT + LAF.PAD_Y);
		FASTBUTTON_Y = POWERBUTTONS_Y - (LAF.BUTTON_HEIGHT + LAF.PAD_Y * 1.5f);
		// The buy label reuses the upgrade row and the buy buttons start one button row lower (690
		// in the example); this only works because buy and manage modes never share the control
		// container at the same time.
		BUYLABEL_Y = UPGRADEBUTTONS_Y;
		BUYBUTTONS_Y = BUYLABEL_Y + (LAF.BUTTON_HEIGHT + LAF.PAD_Y);
		
		Font font = AssetManager.getInst().getFont("gui_std");

		// The fast button is square, selectable and right-aligned in the scene.
		fastButton = new Button(EVT_FAST, this.game, 0, FASTBUTTON_Y, LAF.BUTTON_HEIGHT, LAF.BUTTON_HEIGHT, font, GameManager.getInst().getStringResource(R.string.game_contol_fast), LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
		fastButton.setSelectable(true);
		GameManager.getInst().rightAlignShapeInScene(fastButton, LAF.PAD_Y);
		attachChild(fastButton);
		
		// updatePowers needs the Y fields above, so it must run after them; setControl(null) then
		// starts the panel in instruction mode.
		updatePowers();
				
		setControl(null);
		
	}

	/**
	 * Only clears the button's look; unlike the EVT_FAST case, it does not call game.setFast.
	 */
	public void setFastOff() {
		fastButton.setSelected(false);
	}
	
	/**
	 * Relies on updatePowers having created all five power buttons, which the constructor does.
	 */
	public void unselectAllPowers() {
		powerRangeButton.setSelected(false);
		powerMoneyButton.setSelected(false);
		powerDamageButton.setSelected(false);
		powerFreezeButton.setSelected(false);
		powerBombButton.setSelected(false);
	}

	/**
	 * Rebuilds the powers container from scratch: the cached buttons, ticks and rails are
	 * reattached, while the level text is rebuilt and the bar resized from the current power level
	 * on every call.
	 */
	public void updatePowers() {
		powers.detachChildren();
		
		Font font = AssetManager.getInst().getFont("gui_std");
		EntityHelper.LayoutHelper l = EntityHelper.getLayoutHelper();
		
		// Each button is only created on the first call, so its position is taken from the layout
		// at that moment.
		if (powerRangeButton == null) {
			powerRangeButton = new Button(EVT_POWER_RNG, game, l.X6_2, POWERBUTTONS_Y, l.S6, font, "RNG");
			powerRangeButton.setSelectable(true);
		}
		powers.attachChild(powerRangeButton);

		if (powerMoneyButton == null) {
			powerMoneyButton = new Button(EVT_POWER_MNY, game, l.X6_3, POWERBUTTONS_Y, l.S6, font, "MNY", LAF.BUTTON_TEXT_OFF_X - LAF.mFloat(1), LAF.BUTTON_TEXT_OFF_Y);
			powerMoneyButton.setSelectable(true);
		}
		powers.attachChild(powerMoneyButton);

		if (powerDamageButton == null) {
			powerDamageButton = new Button(EVT_POWER_DMG, game, l.X6_4, POWERBUTTONS_Y, l.S6, font, "DMG", LAF.BUTTON_TEXT_OFF_X - LAF.mFloat(2), LAF.BUTTON_TEXT_OFF_Y);
			powerDamageButton.setSelectable(true);
		}
		powers.attachChild(powerDamageButton);

		if (powerFreezeButton == null) {
			powerFreezeButton = new Button(EVT_POWER_FRZ, game, l.X6_5, POWERBUTTONS_Y, l.S6, font, "FRZ");
			powerFreezeButton.setSelectable(true);
		}
		powers.attachChild(powerFreezeButton);

		if (powerBombButton == null) {
			powerBombButton = new Button(EVT_POWER_BOM, game, l.X6_6, POWERBUTTONS_Y, l.S6, font, "BOM", LAF.BUTTON_TEXT_OFF_X - LAF.mFloat(2), LAF.BUTTON_TEXT_OFF_Y);
			powerBombButton.setSelectable(true);
		}
		powers.attachChild(powerBombButton);

		// 6 ticks
		float rw = LAF.mFloat(3);
		float rh = POWERLINE_H;
		float[] rc = { 0.9f, 0.9f, 0.9f };
		// All six ticks are created together, so checking m0 alone is enough; m0 is a thin marker
		// at the bar start that spans from two line heights above POWERLINE_Y down to the bar's
		// bottom edge, and m1 to m5 mark the x of each power button.
		if (m0 == null) {
			m0 = new Rectangle(l.X6_1, POWERLINE_Y - rh *2, LAF.mFloat(1), rh *3, GameManager.getInst().getVertexBufferObjectManager());
			m0.setColor(rc[0], rc[1], rc[2]);
			m1 = new Rectangle(l.X6_2, POWERLINE_Y, rw, rh, GameManager.getInst().getVertexBufferObjectManager());
			m1.setColor(rc[0], rc[1], rc[2]);
			m2 = new Rectangle(l.X6_3, POWERLINE_Y, rw, rh, GameManager.getInst().getVertexBufferObjectManager());
			m2.setColor(rc[0], rc[1], rc[2]);
			m3 = new Rectangle(l.X6_4, POWERLINE_Y, rw, rh, GameManager.getInst().getVertexBufferObjectManager());
			m3.setColor(rc[0], rc[1], rc[2]);
			m4 = new Rectangle(l.X6_5, POWERLINE_Y, rw, rh, GameManager.getInst().getVertexBufferObjectManager());
			m4.setColor(rc[0], rc[1], rc[2]);
			m5 = new Rectangle(l.X6_6, POWERLINE_Y, rw, rh, GameManager.getInst().getVertexBufferObjectManager());
			m5.setColor(rc[0], rc[1], rc[2]);
		}
		powers.attachChild(m0);
		powers.attachChild(m1);
		powers.attachChild(m2);
		powers.attachChild(m3);
		powers.attachChild(m4);
		powers.attachChild(m5);
		
		// bar
		float barW		= GameManager.getInst().getCameraWidth() - LAF.PAD_X * 2;
		// l1 and l2 are one-unit rails along the top and bottom edges of the bar strip.
		if (l1 == null) {
			l1 = new Rectangle(LAF.PAD_X, POWERLINE_Y, barW, LAF.mFloat(1), GameManager.getInst().getVertexBufferObjectManager());
			l1.setColor(rc[0], rc[1], rc[2]);
			l2 = new Rectangle(LAF.PAD_X, POWERLINE_Y + POWERLINE_H, barW, LAF.mFloat(1), GameManager.getInst().getVertexBufferObjectManager());
			l2.setColor(rc[0], rc[1], rc[2]);
		}
		powers.attachChild(l1);
		powers.attachChild(l2);

		// The level number is a new Text on each call; the previous one was removed by
		// detachChildren at the top.
		int p = game.getPowerLevel();
		// attach text
		Text text = EntityHelper.newText(l.X6_1 + LAF.PAD_X / 2, POWERLINE_Y - rh *2.4f, "gui_std", rc, "" + p);
		powers.attachChild(text);
		
		// special logic to get the right weighting per segment
		float bW = l.S6 + LAF.PAD_X;
		
		// Below the first threshold the bar is a fraction of one segment, so p = 0 gives zero
		// width.
		if (p < Consts.POW_LVL_RNG) {
			bW = p / (float) Consts.POW_LVL_RNG * bW;
		} else {
			if (p < Consts.POW_LVL_MNY) {
				bW = bW * 1 + (p - Consts.POW_LVL_RNG) / (float) (Consts.POW_LVL_MNY - Consts.POW_LVL_RNG) * bW;
			} else {
				if (p < Consts.POW_LVL_DMG) {
					bW = bW * 2 + (p - Consts.POW_LVL_MNY) / (float) (Consts.POW_LVL_DMG - Consts.POW_LVL_MNY) * bW;
				} else {
					if (p < Consts.POW_LVL_FRZ) {
						bW = bW * 3 + (p - Consts.POW_LVL_DMG) / (float) (Consts.POW_LVL_FRZ - Consts.POW_LVL_DMG) * bW;
					} else {
						if (p < Consts.POW_LVL_BOM) {
							bW = bW * 4 + (p - Consts.POW_LVL_FRZ) / (float) (Consts.POW_LVL_BOM - Consts.POW_LVL_FRZ) * bW;
						} else {
							// The last band runs to 720 and is shortened by PAD_X, so the two
							// branches meet at p = 720: 5 segments plus (segment - PAD_X) equals 6
							// segments - PAD_X.
							if (p < 720) {
								bW = bW * 5 + (p - Consts.POW_LVL_BOM) / (float) (720 - Consts.POW_LVL_BOM) * (bW - LAF.PAD_X);
							} else {
								bW = bW * 6 - LAF.PAD_X;
							}
						}
					}
				}
			}
		}
		
		// draw bar
		if (bar == null) {
			// The bar is created once with its first width and only resized afterwards.
			bar = new Rectangle(l.X6_1, POWERLINE_Y, bW, POWERLINE_H, GameManager.getInst().getVertexBufferObjectManager());
			bar.setColor(rc[0], rc[1], rc[2]);
			bar.setAlpha(0.8f);
		} else {
			bar.setWidth(bW);
		}
		powers.attachChild(bar);
		
		// attach text
		if (p > 720) {
			text = EntityHelper.newText(barW + 2, POWERLINE_Y - (POWERLINE_H / 2), "gui_std", LAF.TEXT_REL_COLOR, "+");
			powers.attachChild(text);
		}

	}

	/**
	 * Only turns one button on and never clears the others, and null does nothing; for an
	 * exclusive choice call unselectAllPowers first, as manageDifferedEvent does.
	 */
	public void setCurrentPower(GameScene.Power p) {
		if (p != null) {
			switch(p) {
			case RNG: powerRangeButton.setSelected(true); break;
			case MNY: powerMoneyButton.setSelected(true); break;
			case DMG: powerDamageButton.setSelected(true); break;
			case FRZ: powerFreezeButton.setSelected(true); break;
			case BOM: powerBombButton.setSelected(true); break;
			}
		}
	}
	
	/**
	 * Chooses the mode: no tower gives instructions, a tower with a null type gives the purchase
	 * pages and any other tower gives management. updateUniqueButton is cleared first so its
	 * label, which comes from the spec's unique name, is rebuilt for the newly selected tower.
	 */
	public void setControl(TowerEntity towerEntity) {
		updateUniqueButton = null;
		
		this.towerEntity = towerEntity;
		if (towerEntity == null) {
			setControlInstruction();
		} else {
			if (towerEntity.getType() == null) {
				setControlBuyTower();
			} else {
				setControlManageTower();
			}
		}
	}
	
	/**
	 * Redraws management mode, for example after values change; towerEntity must be set.
	 */
	public void updateControlManageTower() {
		setControlManageTower();
	}
		
	/**
	 * Two instruction lines, each centered horizontally.
	 */
	private void setControlInstruction() {
		control.detachChildren();

		Text text = EntityHelper.newText(LAF.PAD_X, UPGRADEBUTTONS_Y + LAF.PAD_X * 2, "gui_std", LAF.TEXT_COLOR, R.string.game_contol_buyInst_1);
		text.setScale(1.2f);
		GameManager.getInst().centerShapeInScene(text);
		control.attachChild(text);
		
		// text.getHeight() here still refers to the first line, because the argument is evaluated
		// before text is reassigned, so the second line is placed below the first.
		text = EntityHelper.newText(LAF.PAD_X, UPGRADEBUTTONS_Y + LAF.PAD_X * 3 + text.getHeight() + LAF.PAD_Y, "gui_std", LAF.TEXT_COLOR, R.string.game_contol_buyInst_2);
		text.setScale(1.2f);
		GameManager.getInst().centerShapeInScene(text);
		control.attachChild(text);
		
	}

	/**
	 * Management mode has three upgrade columns (damage, range, unique), each showing its current
	 * value and upgrade cost, plus four strategy buttons and a sell button.
	 */
	private void setControlManageTower() {
		control.detachChildren();
		
		Font font = AssetManager.getInst().getFont("gui_std");
		EntityHelper.LayoutHelper l = EntityHelper.getLayoutHelper();
		
		TowerSpec towerSpec = towerEntity.getSpec();
		
		// These are offsets inside a big button: the value line first, then the cost line below
		// it.
		float valueTopY = LAF.PAD_Y + LAF.mFloat(26) + LAF.PAD_Y;
		float costTopY = valueTopY + LAF.mFloat(20) +LAF.PAD_Y;

		// upgrade
		if (updateDamageButton == null) {
			updateDamageButton = new Button(EVT_UPDATE_DAM, game, l.X3_1, UPGRADEBUTTONS_Y, l.S3, BIGBUTTONS_H, font, GameManager.getInst().getStringResource(R.string.game_attr_damage), LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
		} 
		control.attachChild(updateDamageButton);
		control.attachChild(EntityHelper.newText(l.X3_1 + LAF.PAD_X, UPGRADEBUTTONS_Y + valueTopY, font, LAF.TEXT_COLOR, FormatUtil.shortForm(towerSpec.getDamage())));
		control.attachChild(EntityHelper.newText(l.X3_1 + LAF.PAD_X, UPGRADEBUTTONS_Y + costTopY, font, LAF.TEXT_COLOR, "+ $" + FormatUtil.shortForm(towerSpec.getUpgradeDamageCost())));

		// upgrade
		if (updateRangeButton == null) {
			updateRangeButton = new Button(EVT_UPDATE_RNG, game, l.X3_2, UPGRADEBUTTONS_Y, l.S3, BIGBUTTONS_H, font, GameManager.getInst().getStringResource(R.string.game_attr_range), LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
		}
		control.attachChild(updateRangeButton);
		control.attachChild(EntityHelper.newText(l.X3_2 + LAF.PAD_X, UPGRADEBUTTONS_Y + valueTopY, font, LAF.TEXT_COLOR, FormatUtil.shortForm(towerSpec.getRange())));
		// A range upgrade cost of -1 disables the button and hides its cost; the cached button is
		// shared between towers, so the other branch must re-enable it.
		if (towerSpec.getUpgradeRangeCost() != -1) {
			updateRangeButton.setDisabled(false);
			control.attachChild(EntityHelper.newText(l.X3_2 + LAF.PAD_X, UPGRADEBUTTONS_Y + costTopY, font, LAF.TEXT_COLOR, "+ $" + FormatUtil.shortForm(towerSpec.getUpgradeRangeCost())));
		} else {
			updateRangeButton.setDisabled(true);
		}

		// upgrade unique
		if (updateUniqueButton == null) {
			updateUniqueButton = new Button(EVT_UPDATE_UNQ, game, l.X3_3, UPGRADEBUTTONS_Y, l.S3, BIGBUTTONS_H, font, towerSpec.getUniqueName(), LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
		}
		control.attachChild(updateUniqueButton);
		control.attachChild(EntityHelper.newText(l.X3_3 + LAF.PAD_X, UPGRADEBUTTONS_Y + valueTopY, font, LAF.TEXT_COLOR, towerSpec.getUniqueValueDisplay()));
		control.attachChild(EntityHelper.newText(l.X3_3 + LAF.PAD_X, UPGRADEBUTTONS_Y + costTopY, font, LAF.TEXT_COLOR, "+ $" + FormatUtil.shortForm(towerSpec.getUpgradeUniqueCost())));
		
		// targeting
		if (stratCloseButton == null) {
			stratCloseButton = new Button(EVT_STRAT_CLOSE, game, l.X6_1, STRATBUTTONS_Y, l.S6, font, "Close", LAF.BUTTON_TEXT_OFF_X - 5.5f, LAF.BUTTON_TEXT_OFF_Y);
			stratCloseButton.setSelectable(true);
			stratCloseButton.setTextScaleX(0.875f);
		}
		// Each strategy button's selection is reset from the spec on every redraw, so only the
		// button matching the current strategy is highlighted.
		stratCloseButton.setSelected(towerSpec.getStrategy() == TowerEntity.Strategy.Close);
		control.attachChild(stratCloseButton);
		if (stratHardButton == null) {
			stratHardButton = new Button(EVT_STRAT_HARD, game, l.X6_2, STRATBUTTONS_Y, l.S6, font, "Hard", LAF.BUTTON_TEXT_OFF_X - 3.5f, LAF.BUTTON_TEXT_OFF_Y);
			stratHardButton.setSelectable(true);
		}
		stratHardButton.setSelected(towerSpec.getStrategy() == TowerEntity.Strategy.Hard);
		control.attachChild(stratHardButton);
		if (stratWeakButton == null) {
			stratWeakButton = new Button(EVT_STRAT_WEAK, game, l.X6_3, STRATBUTTONS_Y, l.S6, font, "Weak", LAF.BUTTON_TEXT_OFF_X - 5.5f, LAF.BUTTON_TEXT_OFF_Y);
			stratWeakButton.setSelectable(true);
			stratWeakButton.setTextScaleX(0.9f);
		}
		stratWeakButton.setSelected(towerSpec.getStrategy() == TowerEntity.Strategy.Weak);
		control.attachChild(stratWeakButton);
		if (stratFastButton == null) {
			stratFastButton = new Button(EVT_STRAT_FAST, game, l.X6_4, STRATBUTTONS_Y, l.S6, font, "Fast");
			stratFastButton.setSelectable(true);
		}
		stratFastButton.setSelected(towerSpec.getStrategy() == TowerEntity.Strategy.Fast);
		control.attachChild(stratFastButton);

		// sell
		if (sellButton == null) {
			// The sell button shares the strategy row, at the fourth quarter-width column.
			sellButton = new Button(EVT_SELL, game, l.X4_4, STRATBUTTONS_Y, l.S4, font, R.string.game_contol_sell);
			sellButton.setColor(0.95f, 0.25f, 0.25f);
		}
		control.attachChild(sellButton);

	}

	/**
	 * Purchase mode shows a label, the page's category name on the right, three tower buttons with
	 * prices, and arrows on both sides.
	 */
	private void setControlBuyTower() {
		control.detachChildren();
		
		Text text = EntityHelper.newText(LAF.PAD_X, BUYLABEL_Y, "gui_menu", LAF.TEXT_COLOR, R.string.game_contol_buyLabel);
		control.attachChild(text);

		Font font = AssetManager.getInst().getFont("gui_std");
		EntityHelper.LayoutHelper l = EntityHelper.getLayoutHelper();
		
		// With PAD_X 10 and S4 100, arrowBW is 45, b1X is 65, b2X is 175, b3X is 285 and b4X,
		// where the right arrow goes, is 395.
		float bw = l.S4;
		float bh = BIGBUTTONS_H;
		float arrowBW = l.S4/2 - LAF.PAD_X/2;
		float b1X = LAF.PAD_X + arrowBW + LAF.PAD_X;
		float b2X = b1X + bw + LAF.PAD_X;
		float b3X = b2X + bw + LAF.PAD_X;
		float b4X = b3X + bw + LAF.PAD_X;
		// The price text sits 40% of the way down the button plus padding.
		float pY = bh * 0.4f + LAF.PAD_Y;
		// Only pages 0, 1 and 2 draw tower buttons; manageDifferedEvent keeps buyPage within that
		// range.
		if (buyPage == 0) {
			Text t = EntityHelper.newText(LAF.PAD_X, BUYLABEL_Y, "gui_menu", LAF.TEXT_REL_COLOR, R.string.game_contol_buyLabelAttack);
			GameManager.getInst().rightAlignShapeInScene(t, LAF.PAD_X);
			control.attachChild(t);
			if (buyRapidButton == null) {
				buyRapidButton = new Button(EVT_BUY_RAPID, game, b1X, BUYBUTTONS_Y, bw, bh, font, R.string.game_tower_rapid, LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
			} 
			control.attachChild(buyRapidButton);
			control.attachChild(EntityHelper.newText(b1X + LAF.PAD_X, BUYBUTTONS_Y + pY, font, LAF.TEXT_COLOR, "$" + RapidSpec.cost));
			if (buyChainButton == null) {
				buyChainButton = new Button(EVT_BUY_CHAIN, game, b2X, BUYBUTTONS_Y, bw, bh, font, R.string.game_tower_chain, LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
			} 
			control.attachChild(buyChainButton);
			control.attachChild(EntityHelper.newText(b2X + LAF.PAD_X, BUYBUTTONS_Y + pY, font, LAF.TEXT_COLOR, "$" + ChainSpec.cost));
			if (buyNukeButton == null) {
				buyNukeButton = new Button(EVT_BUY_NUKE, game, b3X, BUYBUTTONS_Y, bw, bh, font, R.string.game_tower_nuke, LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
			}
			control.attachChild(buyNukeButton);
			control.attachChild(EntityHelper.newText(b3X + LAF.PAD_X, BUYBUTTONS_Y + pY, font, LAF.TEXT_COLOR, "$" + NukeSpec.cost));
		
		} else {
			if (buyPage == 1) {
				Text t = EntityHelper.newText(LAF.PAD_X, BUYLABEL_Y, "gui_menu", LAF.TEXT_REL_COLOR, R.string.game_contol_buyLabelDefence);
				GameManager.getInst().rightAlignShapeInScene(t, LAF.PAD_X);
				control.attachChild(t);
				if (buySlowButton == null) {
					buySlowButton = new Button(EVT_BUY_SLOW, game, b1X, BUYBUTTONS_Y, bw, bh, font, R.string.game_tower_slow, LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
				} 
				control.attachChild(buySlowButton);
				control.attachChild(EntityHelper.newText(b1X + LAF.PAD_X, BUYBUTTONS_Y + pY, font, LAF.TEXT_COLOR, "$" + SlowerSpec.cost));
				if (buyPushButton == null) {
					buyPushButton = new Button(EVT_BUY_PUSH, game, b2X, BUYBUTTONS_Y, bw, bh, font, R.string.game_tower_push, LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
				} 
				control.attachChild(buyPushButton);
				control.attachChild(EntityHelper.newText(b2X + LAF.PAD_X, BUYBUTTONS_Y + pY, font, LAF.TEXT_COLOR, "$" + PusherSpec.cost));
				if (buyStopButton == null) {
					buyStopButton = new Button(EVT_BUY_STOP, game, b3X, BUYBUTTONS_Y, bw, bh, font, R.string.game_tower_stop, LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
				}
				control.attachChild(buyStopButton);
				control.attachChild(EntityHelper.newText(b3X + LAF.PAD_X, BUYBUTTONS_Y + pY, font, LAF.TEXT_COLOR, "$" + StopperSpec.cost));
			} else {
				if (buyPage == 2) {
					Text t = EntityHelper.newText(LAF.PAD_X, BUYLABEL_Y, "gui_menu", LAF.TEXT_REL_COLOR, R.string.game_contol_buyLabelSpecial);
					GameManager.getInst().rightAlignShapeInScene(t, LAF.PAD_X);
					control.attachChild(t);
					if (buyGoldButton == null) {
						buyGoldButton = new Button(EVT_BUY_GOLD, game, b1X, BUYBUTTONS_Y, bw, bh, font, R.string.game_tower_gold, LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
					} 
					control.attachChild(buyGoldButton);
					control.attachChild(EntityHelper.newText(b1X + LAF.PAD_X, BUYBUTTONS_Y + pY, font, LAF.TEXT_COLOR, "$" + GoldSpec.cost));
					if (buyReapButton == null) {
						buyReapButton = new Button(EVT_BUY_REAP, game, b2X, BUYBUTTONS_Y, bw, bh, font, R.string.game_tower_reap, LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
					} 
					control.attachChild(buyReapButton);
					// A Reaper cost of 10000 or more shows "---" and disables the button.
					if (ReaperSpec.cost < 10000 ) {
						control.attachChild(EntityHelper.newText(b2X + LAF.PAD_X, BUYBUTTONS_Y + pY, font, LAF.TEXT_COLOR, "$" + ReaperSpec.cost));
					} else {
						control.attachChild(EntityHelper.newText(b2X + LAF.PAD_X, BUYBUTTONS_Y + pY, font, LAF.TEXT_COLOR, "---"));
						buyReapButton.setDisabled(true);
					}
					if (buyGenButton == null) {
						buyGenButton = new Button(EVT_BUY_GEN, game, b3X, BUYBUTTONS_Y, bw, bh, font, R.string.game_tower_gen, LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
					}
					control.attachChild(buyGenButton);
					// The Generator uses the same 10000 rule as the Reaper.
					if (GeneratorSpec.cost < 10000) {
						control.attachChild(EntityHelper.newText(b3X + LAF.PAD_X, BUYBUTTONS_Y + pY, font, LAF.TEXT_COLOR, "$" + GeneratorSpec.cost));
					} else {
						control.attachChild(EntityHelper.newText(b3X + LAF.PAD_X, BUYBUTTONS_Y + pY, font, LAF.TEXT_COLOR, "---"));
						buyGenButton.setDisabled(true);
					}
				}
			}
		}
		// The arrows are cached like the tower buttons; their vertical text offset grows with the
		// button height.
		if (buyBackButton == null) {
			buyBackButton = new Button(EVT_BUY_BACK, game, LAF.PAD_X, BUYBUTTONS_Y, arrowBW, bh, font, "<", LAF.BUTTON_TEXT_OFF_X, bh/2.5f);
		}
		control.attachChild(buyBackButton);
		if (buyForwardButton == null) {
			buyForwardButton = new Button(EVT_BUY_FORWARD, game, b4X, BUYBUTTONS_Y, arrowBW, bh, font, ">", LAF.BUTTON_TEXT_OFF_X, bh/2.5f);
		}
		control.attachChild(buyForwardButton);


	}

	/**
	 * The sell confirmation's yes and no buttons are built new each time rather than cached;
	 * towerEntity must be set, because the sell price is read from its spec.
	 */
	private void setControlSellSure() {
		control.detachChildren();
		
		Font font = AssetManager.getInst().getFont("gui_std");
		EntityHelper.LayoutHelper l = EntityHelper.getLayoutHelper();

		Text text = EntityHelper.newText(LAF.PAD_X, BUYLABEL_Y, "gui_menu", LAF.TEXT_COLOR, R.string.game_contol_sellSure);
		control.attachChild(text);
		
		Button sellYButton = new Button(EVT_SELL_YES, game, l.X2_1, BUYBUTTONS_Y, l.S2, font, com.bravanor.andengine.R.string.gen_yes);
		control.attachChild(sellYButton);
		Button sellNButton = new Button(EVT_SELL_NO, game, l.X2_2, BUYBUTTONS_Y, l.S2, font, com.bravanor.andengine.R.string.gen_no);
		control.attachChild(sellNButton);
		
		// The sell price is formatted into the string resource.
		String s = GameManager.getInst().getStringResource(R.string.game_contol_sellPrice, towerEntity.getSpec().getSellPrice());
		text = EntityHelper.newText(LAF.PAD_X, STRATBUTTONS_Y - LAF.PAD_Y, "gui_std", LAF.TEXT_REL_COLOR, s);
		GameManager.getInst().rightAlignShapeInScene(text, LAF.PAD_X);
		control.attachChild(text);
	}
	
	/**
	 * Returns true for every id handled here and false for any other, so the caller can pass
	 * unhandled events elsewhere.
	 */
	public boolean manageDifferedEvent(DifferedEvent evt) {
		switch (evt.getId()) {
		// Each strategy case writes to the spec and then redraws, so the highlighted button
		// matches the new strategy.
		case ControlEntity.EVT_STRAT_CLOSE:
			towerEntity.getSpec().setStrategy(TowerEntity.Strategy.Close);
			setControlManageTower();
			return true;
		case ControlEntity.EVT_STRAT_HARD:
			towerEntity.getSpec().setStrategy(TowerEntity.Strategy.Hard);
			setControlManageTower();
			return true;
		case ControlEntity.EVT_STRAT_WEAK:
			towerEntity.getSpec().setStrategy(TowerEntity.Strategy.Weak);
			setControlManageTower();
			return true;
		case ControlEntity.EVT_STRAT_FAST:
			towerEntity.getSpec().setStrategy(TowerEntity.Strategy.Fast);
			setControlManageTower();
			return true;
		// Upgrade cases mark the button only when GameScene reports success; the shown values and
		// costs change only when setControlManageTower runs again.
		case ControlEntity.EVT_UPDATE_DAM:
			if (game.upgradeDamage()) {
				updateDamageButton.setSelected(true);
			}
			return true;
		case ControlEntity.EVT_UPDATE_RNG:
			if (game.upgradeRange()) {
				updateRangeButton.setSelected(true);
			}
			return true;
		case ControlEntity.EVT_UPDATE_UNQ:
			if (game.upgradeUnique()) {
				updateUniqueButton.setSelected(true);
			}
			return true;
		// A successful power use clears all five buttons and then selects one, so at most one
		// power appears chosen.
		case ControlEntity.EVT_POWER_RNG:
			if (game.usePower(GameScene.Power.RNG)) {
				unselectAllPowers();
				powerRangeButton.setSelected(true);
			}
			return true;
		case ControlEntity.EVT_POWER_MNY:
			if (game.usePower(GameScene.Power.MNY)) {
				unselectAllPowers();
				powerMoneyButton.setSelected(true);
			}
			return true;
		case ControlEntity.EVT_POWER_DMG:
			if (game.usePower(GameScene.Power.DMG)) {
				unselectAllPowers();
				powerDamageButton.setSelected(true);
			}
			return true;
		case ControlEntity.EVT_POWER_FRZ:
			if (game.usePower(GameScene.Power.FRZ)) {
				unselectAllPowers();
				powerFreezeButton.setSelected(true);
			}
			return true;
		case ControlEntity.EVT_POWER_BOM:
			if (game.usePower(GameScene.Power.BOM)) {
				unselectAllPowers();
				powerBombButton.setSelected(true);
			}
			return true;
		// Only the Rapid purchase marks its button on success; the other purchase cases call
		// buyTower and ignore its result.
		case ControlEntity.EVT_BUY_RAPID:
			if (game.buyTower(TowerEntity.Type.Rapid)) {
				buyRapidButton.setSelected(true);
			}
			return true;
		case ControlEntity.EVT_BUY_CHAIN:
			game.buyTower(TowerEntity.Type.Chain);
			return true;
		case ControlEntity.EVT_BUY_NUKE:
			game.buyTower(TowerEntity.Type.Nuke);
			return true;
		case ControlEntity.EVT_BUY_SLOW:
			game.buyTower(TowerEntity.Type.Slow);
			return true;
		case ControlEntity.EVT_BUY_PUSH:
			game.buyTower(TowerEntity.Type.Push);
			return true;
		case ControlEntity.EVT_BUY_STOP:
			game.buyTower(TowerEntity.Type.Stop);
			return true;
		case ControlEntity.EVT_BUY_GOLD:
			game.buyTower(TowerEntity.Type.Gold);
			return true;
		case ControlEntity.EVT_BUY_REAP:
			game.buyTower(TowerEntity.Type.Reap);
			return true;
		case ControlEntity.EVT_BUY_GEN:
			game.buyTower(TowerEntity.Type.Generator);
			return true;
		// The sell flow goes EVT_SELL to the confirmation, then YES hands off to game.sellTower
		// and NO returns to management.
		case ControlEntity.EVT_SELL:
			setControlSellSure();
			return true;
		case ControlEntity.EVT_SELL_YES:
			game.sellTower();
			return true;
		case ControlEntity.EVT_SELL_NO:
			setControlManageTower();
			return true;
		// Back wraps from 0 to 2 and forward wraps from 2 to 0 by modulo 3, for example 1, 2, 0,
		// 1.
		case ControlEntity.EVT_BUY_BACK:
			buyBackButton.setSelected(true);
			buyPage--;
			if (buyPage < 0) {
				buyPage = 2;
			}
			setControlBuyTower();
			return true;
		case ControlEntity.EVT_BUY_FORWARD:
			buyForwardButton.setSelected(true);
			buyPage = (buyPage + 1) % 3;
			setControlBuyTower();
			return true;
		// Toggles the button first, then passes its new state to the game, so the button and the
		// speed stay in step.
		case ControlEntity.EVT_FAST:
			fastButton.setSelected(!fastButton.isSelected());
			game.setFast(fastButton.isSelected());
			return true;
		}
		return false;
	}
}
