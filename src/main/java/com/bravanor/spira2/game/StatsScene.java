/*
 * Shows the player's statistics screen over the same circle background as the other scenes.
 * buildStatisticsPage calls the base version first, then adds one labelled row per stat from the
 * Stats singleton, moving down one step per row from PAGE_Y_START.
 */
package com.bravanor.spira2.game;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.scene.BaseStatsScene;
import com.bravanor.andengine.util.DateUtil;
import com.bravanor.andengine.util.Stats;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.background.CCircleBackground;
import com.bravanor.spira2.game.constants.Consts;
import com.bravanor.spira2.game.constants.Stat;

import java.text.NumberFormat;

public class StatsScene extends BaseStatsScene{

    /**
     * Ctor 
     * */
	public StatsScene(){
		super(true);
		float hw=GameManager.getInst().getCameraWidth()/2;
		float hh=GameManager.getInst().getCameraHeight()/2;
		// Background
		setBackground(new CCircleBackground(Consts.BG_COLOR[0],Consts.BG_COLOR[1],Consts.BG_COLOR[2],hw,hh));
		// Children are re-sorted after the background is set.
		sortChildren();
	}
	
	/*
	 * buildStatisticsPage
	 * @see com.bravanor.andengine.entity.scene.BaseStatsScene#buildStatisticsPage()
	 */
	@Override
	protected void buildStatisticsPage() {
		super.buildStatisticsPage();
		float ypos=PAGE_Y_START;
		// Each row takes one standard-font line plus vertical padding.
		float step=LAF.FONT_GUI_STD_H+LAF.PAD_Y;
		
		// Build page
		addStat(ypos,GameManager.getInst().getStringResource(R.string.stat_gamesstarted),""+Stats.getInst().getStatAsLong(Stat.GAMES_STARTED));
		ypos+=step;
		addStat(ypos,GameManager.getInst().getStringResource(R.string.stat_gamescomplete),""+Stats.getInst().getStatAsLong(Stat.GAMES_COMPLETE));
		ypos+=step;
		addStat(ypos,GameManager.getInst().getStringResource(R.string.stat_totalenemies),""+Stats.getInst().getStatAsLong(Stat.TOTAL_ENEMIES));
		ypos+=step;
		// Money totals are prefixed with "$" and printed as a plain long, with no grouping
		// separators.
		addStat(ypos,GameManager.getInst().getStringResource(R.string.stat_totalbounty),"$"+Stats.getInst().getStatAsLong(Stat.TOTAL_BOUNTY));
		ypos+=step;
		addStat(ypos,GameManager.getInst().getStringResource(R.string.stat_totalinterest),"$"+Stats.getInst().getStatAsLong(Stat.TOTAL_INTEREST));
		ypos+=step;
		addStat(ypos,GameManager.getInst().getStringResource(R.string.stat_totalpowers),""+Stats.getInst().getStatAsLong(Stat.TOTAL_POWERS));
		ypos+=step;
		addStat(ypos,GameManager.getInst().getStringResource(R.string.stat_highlevel),""+Stats.getInst().getStatAsInt(Stat.HIGHEST_LEVEL));
		ypos+=step;
		
		// Play time is stored as a tick count and converted to elapsed time using Consts.FPS ticks
		// per second.
		addStat(ypos,GameManager.getInst().getStringResource(R.string.stat_totalplaytime),DateUtil.tickToElapsedTime(Stats.getInst().getStatAsLong(Stat.TOTAL_PLAYTIME),Consts.FPS));		
		ypos+=step;
		
        // The formatter uses the default locale, so the decimal separator follows the device; with
        // at most one fraction digit, an FPS of 29.66 shows as "29.7/30".
        NumberFormat nf=NumberFormat.getInstance();
        nf.setMaximumFractionDigits(1);
		addStat(ypos,GameManager.getInst().getStringResource(R.string.stat_fps),nf.format(GameManager.getInst().getFPSCounter().getFPS())+"/30");			
	}	
}
