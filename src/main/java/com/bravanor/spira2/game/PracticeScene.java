/*
 * Builds the practice level-selection screen: a title bar on a fresh HUD, an instruction line, a
 * vertical column of seven start buttons and a footer line. Each button carries an event id and a
 * row of SETUP_* values; buildPage prints those values on the button and then disables it when the
 * HIGHEST_LEVEL stat is too low or, for the Pro rows, when the ownProduct check fails. When an
 * event reaches manageDifferedEvent, its id picks the matching SETUP_* row, which is unpacked into
 * a new GameScene queued for the next tick.
 */
package com.bravanor.spira2.game;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseScene;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.Stats;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.background.CCircleBackground;
import com.bravanor.spira2.game.constants.Consts;
import com.bravanor.spira2.game.constants.Stat;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

/**
 * LevelSelectionPage
 */
public class PracticeScene extends BaseScene{
	/**
	 * Each event id is passed to one Button in buildPage and matched by the same constant in
	 * manageDifferedEvent, so every id must stay unique among these seven.
	 */
	final static int EVT_LEVEL_1 = 0;
	final static int EVT_LEVEL_17 = 1;
	final static int EVT_LEVEL_33 = 3;
	final static int EVT_LEVEL_65 = 4;
	final static int EVT_LEVEL_73 = 5;
	final static int EVT_LEVEL_81 = 6;	
	final static int EVT_LEVEL_1A = 7;
	/**
	 * Each row has four values: index 0 is passed to GameScene as a long, index 1 is divided by
	 * 100f, and indices 2 and 3 are cast to int; the button labels show all four raw.
	 */
	final static long[] SETUP_1={1250,4,50,12};
	final static long[] SETUP_17={15000,6,100,12};
	final static long[] SETUP_33={75000,8,200,15};
	final static long[] SETUP_65={1000000,10,400,15};
	final static long[] SETUP_73={2000000,10,800,18};
	final static long[] SETUP_81={4000000,12,800,18};
	/**
	 * Used by the "1 Pro" button, which starts GameScene with level number 1 but with these values
	 * in place of SETUP_1.
	 */
	final static long[] SETUP_1A={250000,4,0,12};
	
	Button lev1Button;
	Text lev1Text;
	Button lev1AButton;
	Text lev1AText;
	Button lev17Button;
	Text lev17Text;
	Button lev33Button;
	Text lev33Text;
	Button lev65Button;
	Text lev65Text;
	Button lev73Button;
	Text lev73Text;
	Button lev81Button;
	Text lev81Text;
	
	int pageNum=0;
	Entity page;
	/**
	 * Ctor
	 */
	public PracticeScene(){
		// The scene registers itself as the area-touch listener; each Button below is also given
		// this scene in its constructor.
		this.setOnAreaTouchListener(this);
		float hw=GameManager.getInst().getCameraWidth()/2;
		float hh=GameManager.getInst().getCameraHeight()/2;
		// Background
		setBackground(new CCircleBackground(Consts.BG_COLOR[0],Consts.BG_COLOR[1],Consts.BG_COLOR[2],hw,hh));
        // Init Hud
		hud = new HUD();
		// The new HUD is stored in the inherited hud field and set on the GameManager before the
		// title bar call that follows.
		GameManager.getInst().setHUD(hud);
		attachToHUDStdTitleBar(R.string.menu_practice);
		// Build gui
		attachChild(EntityHelper.newText(LAF.PAD_X,FIRST_Y_AFTER_BANNER+LAF.PAD_Y-1,"gui_std",LAF.TEXT_COLOR,R.string.practice_selectlevel));
	
		// The Entity is attached to the scene before buildPage runs.
		page=new Entity();
		attachChild(page);
		buildPage();
		
		// ypos is PAD_Y above the bottom edge; moving up by another PAD_Y plus one font height
		// places the text's top so its bottom edge sits PAD_Y above ypos.
		float ypos=GameManager.getInst().getCameraHeight()-LAF.PAD_Y;
		attachChild(EntityHelper.newText(LAF.PAD_X,ypos-LAF.PAD_Y-LAF.FONT_GUI_STD_H,"gui_std",LAF.TEXT_REL_COLOR,R.string.practice_unlocklevels));

	}
	
	/**
	 * buildPage
	 */
	void buildPage(){
		// The first button starts below the banner, padding and an extra mFloat(31) gap that
		// leaves room for the instruction text attached in the constructor.
		float initY=FIRST_Y_AFTER_BANNER+LAF.PAD_Y+LAF.mFloat(31);
		// Buttons span the camera width minus PAD_X on both sides, matching the left inset of
		// LAF.PAD_X used for x.
		float width=GameManager.getInst().getCameraWidth()-LAF.PAD_X*2;
		float height=LAF.BUTTON_HEIGHT*1.5f;
		float textOffX=LAF.PAD_X*1.5f;
		// Offsets in this block are relative to the button, since every text is attached as the
		// button's child.
		float textOffY=LAF.BUTTON_TEXT_OFF_Y*2f;
		float levTxtOffX=LAF.mFloat(78);
		float levProOffX=LAF.mFloat(420);
		float[] color=LAF.TEXT_COLOR;
		// The two label lines sit at 0.5 and 1.7 times textOffY; for example, a textOffY of 20
		// would put them at 10 and 34 within the button.
		float levTxtOffY2=textOffY*1.7f;
		float levTxtOffY=textOffY*0.5f;
		
		
		Font font=AssetManager.getInst().getFont("gui_std");
		
		attachChild(lev1Button=new Button(EVT_LEVEL_1,this,LAF.PAD_X,initY,width,height,font,R.string.practice_level,LAF.BUTTON_TEXT_OFF_X,LAF.BUTTON_TEXT_OFF_Y/2.25f));
		lev1Text=EntityHelper.newText(textOffX,textOffY,"gui_menu",LAF.TEXT_REL_COLOR,"1");
		lev1Button.attachChild(lev1Text);
		// The first label line shows index 0 of the row and the second shows indices 1 to 3, all
		// as raw longs; index 1 is not divided by 100 here, unlike in manageDifferedEvent.
		lev1Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab1,SETUP_1[0])));
		lev1Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY2,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab2,SETUP_1[1],SETUP_1[2],SETUP_1[3])));
		
		// Every row advances initY by one button height plus PAD_Y, so the order of these blocks
		// is the top-to-bottom order on screen: 1, 1 Pro, 17, 33, 65, 73, 81.
		initY+=LAF.PAD_Y+height;
		attachChild(lev1AButton=new Button(EVT_LEVEL_1A,this,LAF.PAD_X,initY,width,height,font,R.string.practice_level,LAF.BUTTON_TEXT_OFF_X,LAF.BUTTON_TEXT_OFF_Y/2.25f));
		lev1AText=EntityHelper.newText(textOffX,textOffY,"gui_menu",LAF.TEXT_REL_COLOR,"1");
		lev1AButton.attachChild(lev1AText);
		// The "Pro" tag is drawn 5 units above the first label line, at the far offset levProOffX.
		lev1AButton.attachChild(EntityHelper.newText(levProOffX,levTxtOffY-5,"gui_std",LAF.TEXT_REL_COLOR,"Pro"));
		lev1AButton.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab1,SETUP_1A[0])));
		lev1AButton.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY2,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab2,SETUP_1A[1],SETUP_1A[2],SETUP_1A[3])));
		
		initY+=LAF.PAD_Y+height;
		attachChild(lev17Button=new Button(EVT_LEVEL_17,this,LAF.PAD_X,initY,width,height,font,R.string.practice_level,LAF.BUTTON_TEXT_OFF_X,LAF.BUTTON_TEXT_OFF_Y/2.25f));
		lev17Text=EntityHelper.newText(textOffX,textOffY,"gui_menu",LAF.TEXT_REL_COLOR,"17");
		lev17Button.attachChild(lev17Text);
		lev17Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab1,SETUP_17[0])));
		lev17Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY2,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab2,SETUP_17[1],SETUP_17[2],SETUP_17[3])));

		initY+=height+LAF.PAD_Y;
		attachChild(lev33Button=new Button(EVT_LEVEL_33,this,LAF.PAD_X,initY,width,height,font,R.string.practice_level,LAF.BUTTON_TEXT_OFF_X,LAF.BUTTON_TEXT_OFF_Y/2.25f));
		lev33Text=EntityHelper.newText(textOffX,textOffY,"gui_menu",LAF.TEXT_REL_COLOR,"33");
		lev33Button.attachChild(lev33Text);
		lev33Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab1,SETUP_33[0])));
		lev33Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY2,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab2,SETUP_33[1],SETUP_33[2],SETUP_33[3])));

		initY+=height+LAF.PAD_Y;
		attachChild(lev65Button=new Button(EVT_LEVEL_65,this,LAF.PAD_X,initY,width,height,font,R.string.practice_level,LAF.BUTTON_TEXT_OFF_X,LAF.BUTTON_TEXT_OFF_Y/2.25f));
		lev65Text=EntityHelper.newText(textOffX,textOffY,"gui_menu",LAF.TEXT_REL_COLOR,"65");
		lev65Button.attachChild(lev65Text);
		lev65Button.attachChild(EntityHelper.newText(levProOffX,levTxtOffY-5,"gui_std",LAF.TEXT_REL_COLOR,"Pro"));		
		lev65Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab1,SETUP_65[0])));
		lev65Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY2,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab2,SETUP_65[1],SETUP_65[2],SETUP_65[3])));
		
		initY+=height+LAF.PAD_Y;
		attachChild(lev73Button=new Button(EVT_LEVEL_73,this,LAF.PAD_X,initY,width,height,font,R.string.practice_level,LAF.BUTTON_TEXT_OFF_X,LAF.BUTTON_TEXT_OFF_Y/2.25f));
		lev73Text=EntityHelper.newText(textOffX,textOffY,"gui_menu",LAF.TEXT_REL_COLOR,"73");
		lev73Button.attachChild(lev73Text);
		lev73Button.attachChild(EntityHelper.newText(levProOffX,levTxtOffY-5,"gui_std",LAF.TEXT_REL_COLOR,"Pro"));		
		lev73Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab1,SETUP_73[0])));
		lev73Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY2,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab2,SETUP_73[1],SETUP_73[2],SETUP_73[3])));

		initY+=height+LAF.PAD_Y;
		attachChild(lev81Button=new Button(EVT_LEVEL_81,this,LAF.PAD_X,initY,width,height,font,R.string.practice_level,LAF.BUTTON_TEXT_OFF_X,LAF.BUTTON_TEXT_OFF_Y/2.25f));
		lev81Text=EntityHelper.newText(textOffX,textOffY,"gui_menu",LAF.TEXT_REL_COLOR,"81");
		lev81Button.attachChild(lev81Text);
		lev81Button.attachChild(EntityHelper.newText(levProOffX,levTxtOffY-5,"gui_std",LAF.TEXT_REL_COLOR,"Pro"));		
		lev81Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab1,SETUP_81[0])));
		lev81Button.attachChild(EntityHelper.newText(levTxtOffX,levTxtOffY2,"gui_std",color,GameManager.getInst().getStringResource(R.string.practice_buttonlab2,SETUP_81[1],SETUP_81[2],SETUP_81[3])));
		
		// Locks are applied after every button exists. A button is disabled when the HIGHEST_LEVEL
		// stat is below its level number. Only the level number text is dimmed; the label lines
		// keep full alpha.
		if(Stats.getInst().getStatAsInt(Stat.HIGHEST_LEVEL)<1){
			lev1Button.setDisabled(true);
			lev1Text.setAlpha(0.5f);
		}
		
		// Each check reads the stat again, and the checks are independent, so a player whose
		// highest level is 20 gets rows 1 and 17 enabled and 33 disabled.
		if(Stats.getInst().getStatAsInt(Stat.HIGHEST_LEVEL)<17){
			lev17Button.setDisabled(true);
			lev17Text.setAlpha(0.5f);
		}
		
		if(Stats.getInst().getStatAsInt(Stat.HIGHEST_LEVEL)<33){
			lev33Button.setDisabled(true);
			lev33Text.setAlpha(0.5f);
		}
		
		// Because of the OR, this row is disabled when the product is not owned, whatever the
		// highest level is.
		if(!GameManager.getInst().ownProduct("spira2_pro")||Stats.getInst().getStatAsInt(Stat.HIGHEST_LEVEL)<65){
			lev65Button.setDisabled(true);
			lev65Text.setAlpha(0.5f);		
		}
		
		if(!GameManager.getInst().ownProduct("spira2_pro")||Stats.getInst().getStatAsInt(Stat.HIGHEST_LEVEL)<73){
			lev73Button.setDisabled(true);
			lev73Text.setAlpha(0.5f);
		}
		
		if(!GameManager.getInst().ownProduct("spira2_pro")||Stats.getInst().getStatAsInt(Stat.HIGHEST_LEVEL)<81){
			lev81Button.setDisabled(true);
			lev81Text.setAlpha(0.5f);		
		}
		
		// The "1 Pro" button needs the product but has the same HIGHEST_LEVEL threshold as level 1.
		if(!GameManager.getInst().ownProduct("spira2_pro")||Stats.getInst().getStatAsInt(Stat.HIGHEST_LEVEL)<1){
			lev1AButton.setDisabled(true);
			lev1AText.setAlpha(0.5f);		
		}
	}
	
	/*
	 * manageDifferedEvent
	 * @see com.bravanor.andengine.entity.scene.BaseScene#manageDifferedEvent(com.bravanor.andengine.util.DifferedEvent)
	 */
    @Override
    protected boolean manageDifferedEvent(DifferedEvent de) {
    	// The switch is on the id given to each Button; every matched case returns true after
    	// queueing the game scene.
    	switch(de.getId()){
    		case EVT_LEVEL_1:{
    			// SETUP_1[1] of 4 reaches GameScene as 4/100f = 0.04f, while its label showed 4.
    			GameManager.getInst().setSceneNextTick(new GameScene(1,SETUP_1[0],SETUP_1[1]/100f,(int)SETUP_1[2],(int)SETUP_1[3]));
    			return true;
    		}
    		case EVT_LEVEL_1A:{
    			GameManager.getInst().setSceneNextTick(new GameScene(1,SETUP_1A[0],SETUP_1A[1]/100f,(int)SETUP_1A[2],(int)SETUP_1A[3]));
    			return true;
    		}
    		case EVT_LEVEL_17:{
    			GameManager.getInst().setSceneNextTick(new GameScene(17,SETUP_17[0],SETUP_17[1]/100f,(int)SETUP_17[2],(int)SETUP_17[3]));
    			return true;
    		}    		
    		case EVT_LEVEL_33:{
    			GameManager.getInst().setSceneNextTick(new GameScene(33,SETUP_33[0],SETUP_33[1]/100f,(int)SETUP_33[2],(int)SETUP_33[3]));
    			return true;
    		}
    		case EVT_LEVEL_65:{
    			GameManager.getInst().setSceneNextTick(new GameScene(65,SETUP_65[0],SETUP_65[1]/100f,(int)SETUP_65[2],(int)SETUP_65[3]));
    			return true;
    		}
    		case EVT_LEVEL_73:{
    			GameManager.getInst().setSceneNextTick(new GameScene(73,SETUP_73[0],SETUP_73[1]/100f,(int)SETUP_73[2],(int)SETUP_73[3]));
    			return true;
    		}
    		case EVT_LEVEL_81:{
    			GameManager.getInst().setSceneNextTick(new GameScene(81,SETUP_81[0],SETUP_81[1]/100f,(int)SETUP_81[2],(int)SETUP_81[3]));
    			return true;
    		}
    	}
    	// Ids not listed above are handed on to BaseScene.
    	return super.manageDifferedEvent(de);
    }
}
