/*
 * Builds the game's title screen and routes menu choices to other scenes. The constructor picks
 * one of three looks by mode: a load-error display, a loading message, or, in Menu mode, an
 * animated circle background with wave text and a two-page menu. getMenuScene builds the menu
 * lazily from the page field. Play and Back change page, drop the cached mMenuScene and rebuild
 * it, so each page change creates fresh items. A saved state read at construction is offered as a
 * resume choice on the second page and is deleted once a game starts from either New Game or
 * Resume.
 */
package com.bravanor.spira2.game;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.scene.BaseTitleScene;
import com.bravanor.andengine.util.NoEngineException;
import com.bravanor.andengine.util.SavedState;
import com.bravanor.andengine.util.Stats;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.background.CCircleBackground;
import com.bravanor.spira2.game.constants.Consts;
import com.bravanor.spira2.game.constants.LegStat;
import com.bravanor.spira2.game.entity.TextSpiraWaveEntity;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;

public class TitleScene extends BaseTitleScene implements MenuScene.IOnMenuItemClickListener {

	public TitleScene(TitleMode aMode) {
		super(Consts.BG_COLOR);
		// If aMode matches none of the three branches, nothing beyond the base scene is set up.
		if (aMode==TitleMode.LoadError)
			attachLoadError();
		else if (aMode==TitleMode.Loading)
			attachLoadingMessage();
		else if (aMode==TitleMode.Menu) {
			// Camera centre; both the background circles and the wave text are anchored here.
			float pX = GameManager.getInst().getCameraWidth()/2f;
			float pY = GameManager.getInst().getCameraHeight()/2f;
			setBackground(new CCircleBackground(Consts.BG_COLOR[0], Consts.BG_COLOR[1], Consts.BG_COLOR[2], pX, pY));
			
			// Thread.start returns at once, so the constructor does not wait for this work.
			Thread wait = new Thread(new WaitForPlayConection());
			wait.start();
			
			String txt = GameManager.getInst().getStringResource(R.string.title_message);
			txt += "      ";
			attachChild(new TextSpiraWaveEntity(txt, pX, pY, 1, (float) Math.PI / 2f, 15, 100, 1140));
	
			// Installed while page is still 0, so this first menu never needs pastGameState, which
			// is only read afterwards.
			setChildScene(getMenuScene(), false, false, false);
			
			// A failure here leaves pastGameState null, which just hides the resume item on page
			// 1.
			try {
				pastGameState = GameManager.getInst().getSavedState();
			} catch (Exception ex) {} // no state avail
		}
	}
	
	@Override
	protected void onPlaySignin() {
		// One-time migration. The ACH_MIG flag is set and saved even when nothing was unlocked, so
		// this block runs at most once per stats store.
		if (Stats.getInst().getStatAsBool(LegStat.ACH_MIG, false)==false) {
			// Counts the achievements pushed so the toast can report the number; for example, two
			// achieved stats give "2 Achievements Migrated".
			int i = 0;
			// Each of the nine legacy checks is independent, so any subset of them can unlock in
			// one pass.
			if (Stats.getInst().isAchieved(LegStat.ACH_HIGH_CHAIN)) {
				i++;
				GameManager.getInst().achievementUnlock(R.string.achievement_chain_focus);
			}
			if (Stats.getInst().isAchieved(LegStat.ACH_HIGH_CRIT)) {
				i++;
				GameManager.getInst().achievementUnlock(R.string.achievement_critical_focus);
			}
			if (Stats.getInst().isAchieved(LegStat.ACH_HIGH_DAMAGE)) {
				i++;
				GameManager.getInst().achievementUnlock(R.string.achievement_damage_focus);
			}
			if (Stats.getInst().isAchieved(LegStat.ACH_HIGH_RATE)) {
				i++;
				GameManager.getInst().achievementUnlock(R.string.achievement_rate_focus);
			}
			if (Stats.getInst().isAchieved(LegStat.ACH_HIGH_INTEREST)) {
				i++;
				GameManager.getInst().achievementUnlock(R.string.achievement_top_earner);
			}
			if (Stats.getInst().isAchieved(LegStat.ACH_L64_COMP)) {
				i++;
				GameManager.getInst().achievementUnlock(R.string.achievement_compete);
			}
			if (Stats.getInst().isAchieved(LegStat.ACH_L64_NOLIVES)) {
				i++;
				GameManager.getInst().achievementUnlock(R.string.achievement_compete_ii);
			}
			if (Stats.getInst().isAchieved(LegStat.ACH_L64_NOPOWERS)) {
				i++;
				GameManager.getInst().achievementUnlock(R.string.achievement_compete_iii);
			}
			if (Stats.getInst().isAchieved(LegStat.ACH_L64_ONETOWER)) {
				i++;
				GameManager.getInst().achievementUnlock(R.string.achievement_compete_iv);
			}
			Stats.getInst().setStat(LegStat.ACH_MIG, true);
			Stats.getInst().save();
			if (i>0)
				GameManager.getInst().toast(i+" Achievements Migrated", 0);
		}
	}


	/**
	 * Selects which items getMenuScene builds: 0 is the top level and 1 holds the game-start
	 * choices. Only the Play and Back handlers change it.
	 */
	int page=0;
	/**
	 * Item IDs given to TextMenuItem and matched in onMenuItemClicked; they must stay distinct or
	 * a click routes to the wrong scene.
	 */
	static final int MENU_PLAY = 0, MENU_NEWGAME = 1, MENU_RESUMEGAME = 2, MENU_PRACTICE = 3, MENU_STATS = 4, MENU_OPTIONS = 5, MENU_HELP = 6, MENU_BUY = 7, MENU_BACK = 8;

	@Override
	public MenuScene getMenuScene() {
        // Cached after the first build; callers force a rebuild by nulling mMenuScene first, as
        // the Play and Back handlers do.
        if (mMenuScene == null) {
        		// On NoEngineException nothing is cached and null is returned, so a later call
        		// tries again.
        		try {
        			mMenuScene = new MenuScene(GameManager.getInst().getCamera());
        		} catch (NoEngineException ex) { return null; }
        		if (page==0) {
					TextMenuItem iPlayItem = new TextMenuItem(MENU_PLAY, AssetManager.getInst().getFont("gui_menu"), GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.title_play), getVBOMan());
					// Alpha blending; every item below repeats this same font, blend and colour
					// setup.
					iPlayItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					iPlayItem.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[0], LAF.MENU_COLOR[0]);
					mMenuScene.addMenuItem(iPlayItem);
					TextMenuItem iStatsItem = new TextMenuItem(MENU_STATS, AssetManager.getInst().getFont("gui_menu"), GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.title_stats), getVBOMan());
					iStatsItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					iStatsItem.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[0], LAF.MENU_COLOR[0]);
					mMenuScene.addMenuItem(iStatsItem);
					TextMenuItem iOptionsItem = new TextMenuItem(MENU_OPTIONS, AssetManager.getInst().getFont("gui_menu"), GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.title_options), getVBOMan());
					iOptionsItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					iOptionsItem.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[0], LAF.MENU_COLOR[0]);
					mMenuScene.addMenuItem(iOptionsItem);
					TextMenuItem iHelpItem = new TextMenuItem(MENU_HELP, AssetManager.getInst().getFont("gui_menu"), GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.title_help), getVBOMan());
					iHelpItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					iHelpItem.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[0], LAF.MENU_COLOR[0]);
					mMenuScene.addMenuItem(iHelpItem);

					// The buy entry appears only when billing is supported, so page 0 has four or
					// five items.
					if (GameManager.getInst().isSupportBilling()) {
						TextMenuItem iBuyItem = new TextMenuItem(MENU_BUY, AssetManager.getInst().getFont("gui_menu"), GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.title_buy), getVBOMan());
						iBuyItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
						iBuyItem.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[0], LAF.MENU_COLOR[0]);
						mMenuScene.addMenuItem(iBuyItem);
					}
        		}
				else if (page==1) {
					TextMenuItem iNewGameItem = new TextMenuItem(MENU_NEWGAME, AssetManager.getInst().getFont("gui_menu"), GameManager.getInst().getStringResource(R.string.menu_newgame), getVBOMan());
					iNewGameItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					iNewGameItem.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[0], LAF.MENU_COLOR[0]);
					mMenuScene.addMenuItem(iNewGameItem);
					TextMenuItem iPracticeItem = new TextMenuItem(MENU_PRACTICE, AssetManager.getInst().getFont("gui_menu"), GameManager.getInst().getStringResource(R.string.menu_practice), getVBOMan());
					iPracticeItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					iPracticeItem.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[0], LAF.MENU_COLOR[0]);
					mMenuScene.addMenuItem(iPracticeItem);
				
					// Resume is listed only when a saved state was loaded and not yet consumed by
					// starting a game.
					if (pastGameState!=null) {
						TextMenuItem iResumeItem = new TextMenuItem(MENU_RESUMEGAME, AssetManager.getInst().getFont("gui_menu"), GameManager.getInst().getStringResource(R.string.menu_resume), getVBOMan());
						iResumeItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
						iResumeItem.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[0], LAF.MENU_COLOR[0]);
						mMenuScene.addMenuItem(iResumeItem);
					}
					
					TextMenuItem iBackItem = new TextMenuItem(MENU_BACK, AssetManager.getInst().getFont("gui_menu"), GameManager.getInst().getStringResource(R.string.menu_back), getVBOMan());
					iBackItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					iBackItem.setColor(LAF.MENU_COLOR[0], LAF.MENU_COLOR[0], LAF.MENU_COLOR[0]);
					mMenuScene.addMenuItem(iBackItem);
				}
            // Called only after every item is added, since it works on the items present at that
            // moment.
            mMenuScene.buildAnimations();
            // With the menu's own background off, the title scene's circles and wave text stay
            // visible behind the items.
            mMenuScene.setBackgroundEnabled(false);
            mMenuScene.setOnMenuItemClickListener(this);
        }
        return mMenuScene;
    }

 	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY) {
		switch(pMenuItem.getID()) {
			case MENU_NEWGAME:
				GameManager.getInst().setSceneNextTick(new GameScene());
				// Deleting the saved state and clearing the field keeps the discarded game from
				// being resumed later.
				GameManager.getInst().deleteSavedState();
				pastGameState = null;
				return true;
			case MENU_RESUMEGAME:
				// Guards against a click after the state was already consumed, since the item
				// stays until the menu is rebuilt.
				if (pastGameState!=null) {
					// The loaded object goes to GameScene first; only then is the saved state
					// deleted and the field cleared, so it is offered once.
					GameManager.getInst().setSceneNextTick(new GameScene(pastGameState));
					GameManager.getInst().deleteSavedState();
					pastGameState = null;
				}
				return true;
			case MENU_PRACTICE:
				GameManager.getInst().setSceneNextTick(new PracticeScene());
				return true;
			case MENU_STATS:
				GameManager.getInst().setSceneNextTick(new StatsScene());
				return true;
			case MENU_OPTIONS:
				GameManager.getInst().setSceneNextTick(new OptionsScene());
				return true;
			case MENU_HELP:
				GameManager.getInst().setSceneNextTick(new HelpScene());
				return true;
			case MENU_BUY:
				GameManager.getInst().setSceneNextTick(new BuyScene());
				return true;
			case MENU_PLAY:
				// Changing page means dropping the cached menu; getMenuScene then builds the
				// page-1 items, and the new menu replaces the old child scene.
				page=1;
				mMenuScene = null;
				setChildScene(getMenuScene(), false, false, false);
				return true;
			case MENU_BACK:
				page=0;
				mMenuScene = null;
				setChildScene(getMenuScene(), false, false, false);
				return true;
			// Unknown IDs return false, so the click is reported as unhandled.
			default: return false;
		}
	}

	/**
	 * Loaded in the constructor; null means no resume option, and it is cleared once a game
	 * starts.
	 */
	SavedState pastGameState = null;
}
