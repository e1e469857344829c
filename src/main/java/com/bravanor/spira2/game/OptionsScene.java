/*
 * Settings screen with three checkboxes tied to stored options, an ad-type row when "spira2_pro"
 * is not owned, and buttons to clear stats and scores. The constructor lays everything out top to
 * bottom with a running y cursor and loads each checkbox state from Options. manageDifferedEvent
 * toggles a checkbox, writes the new value and saves right away; the clear buttons first open a
 * yes/no dialog. While the dialog is shown, yesNoDialog is non-null and acts as a modal flag: only
 * the dialog's confirm and cancel ids do anything, and every other event is consumed. Hiding the
 * dialog clears the flag and shows the HUD again.
 */
package com.bravanor.spira2.game;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseOptionsScene;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.entity.ui.Checkbox;
import com.bravanor.andengine.entity.ui.YesNoDialogEntry;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.Options;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.background.CCircleBackground;
import com.bravanor.spira2.game.constants.Consts;
import com.bravanor.spira2.game.constants.Option;

import org.andengine.entity.text.Text;

public class OptionsScene extends BaseOptionsScene {
    /**
     * Ids are grouped: 0-2 checkboxes, 100s clear buttons, 200s dialog results.
     */
    static final int EVT_SFX = 0;
    static final int EVT_BGANIM = 1;
    static final int EVT_PAUSEONNEWLVL = 2;
    static final int EVT_CLRSCORES = 100;
    static final int EVT_CLRSTATS = 101;
    static final int EVT_DO_CLRSCORES = 200;
    static final int EVT_DO_CLRSTATS = 201;
    static final int EVT_DO_CANCEL = 202;
    /**
     * Non-null exactly while a confirmation dialog is attached.
     */
    YesNoDialogEntry yesNoDialog = null;

    Checkbox sfxCheck;
    Checkbox bgAnimCheck;
    Checkbox pauseOnNewLvlCheck;
    Button clrScoresButton;
    Button clrStatsButton;

    public OptionsScene() {
        final float cW2 = GameManager.getInst().getCameraWidth() / 2.0f;
        final float cH2 = GameManager.getInst().getCameraHeight() / 2.0f;
        this.setBackground(new CCircleBackground(Consts.BG_COLOR[0], Consts.BG_COLOR[1], Consts.BG_COLOR[2], cW2, cH2));

        float fx = LAF.PAD_X;
        // Checkbox column at 42.5% and ad-type column at 70% of camera width, e.g. 340 and 560 on
        // an 800-wide camera.
        float fx2 = GameManager.getInst().getCameraWidth() * 0.425f;
        float fx3 = GameManager.getInst().getCameraWidth() * 0.7f;
        // Starts four pads below the banner.
        float ty = FIRST_Y_AFTER_BANNER + LAF.PAD_Y + LAF.PAD_Y * 3;

        // main options
        this.attachChild(EntityHelper.newText(fx, ty, "gui_std", LAF.TEXT_COLOR, R.string.option_sfx));
        // The square checkbox is raised 10 scaled units so it lines up with its label.
        this.sfxCheck = new Checkbox(EVT_SFX, this, fx2, ty - LAF.mFloat(10), LAF.BUTTON_HEIGHT, LAF.BUTTON_HEIGHT);
        // Starts checked when the option has never been stored.
        this.sfxCheck.setSelected(Options.getInst().getOptionAsBool(Option.PLAY_SFX, true));
        this.attachChild(this.sfxCheck);
        ty += LAF.BUTTON_HEIGHT + LAF.PAD_Y * 2;

        this.attachChild(EntityHelper.newText(fx, ty, "gui_std", LAF.TEXT_COLOR, R.string.option_pauseOnNewLevel));
        this.pauseOnNewLvlCheck = new Checkbox(EVT_PAUSEONNEWLVL, this, fx2, ty - LAF.mFloat(10), LAF.BUTTON_HEIGHT, LAF.BUTTON_HEIGHT);
        this.pauseOnNewLvlCheck.setSelected(Options.getInst().getOptionAsBool(Option.PAUSE_ON_NEWLEVEL, Option.PAUSE_ON_NEWLEVEL_DEF));
        this.attachChild(this.pauseOnNewLvlCheck);
        ty += LAF.BUTTON_HEIGHT + LAF.PAD_Y * 2;

        Text xtxt = EntityHelper.newText(fx, ty, "gui_std", LAF.TEXT_COLOR, R.string.option_bganim);
        // Shrinks the label to 92% width from its left edge, keeping the text clear of the
        // checkbox column.
        xtxt.setScaleCenterX(0);
        xtxt.setScaleX(0.92f);
        this.attachChild(xtxt);
        this.bgAnimCheck = new Checkbox(EVT_BGANIM, this, fx2, ty - LAF.mFloat(10), LAF.BUTTON_HEIGHT, LAF.BUTTON_HEIGHT);
        this.bgAnimCheck.setSelected(Options.getInst().getOptionAsBool(Option.BG_ANIM, Option.BG_ANIM_DEF));
        this.attachChild(this.bgAnimCheck);
        // Only 0.4 button heights are added here; drawAdTypeOption returns the cursor below its
        // own row.
        ty += LAF.BUTTON_HEIGHT * 0.4;

        if (!GameManager.getInst().ownProduct("spira2_pro")) {
            ty = this.drawAdTypeOption(fx, fx2, fx3, ty);
        }

        // Leaves a fixed 140-unit gap above the clear buttons.
        ty += LAF.mFloat(140);
        // Doubling fx makes the button width camera minus 2*PAD_X, so buttons drawn at PAD_X have
        // equal margins.
        fx *= 2;
        this.clrStatsButton = new Button(EVT_CLRSTATS, this, LAF.PAD_X, ty, GameManager.getInst().getCameraWidth() - fx,
                AssetManager.getInst().getFont("gui_std"),
                GameManager.getInst().getStringResource(R.string.option_clearstats));
        this.attachChild(this.clrStatsButton);
        // Buttons are spaced 1.5 button heights apart.
        ty += LAF.BUTTON_HEIGHT * 1.5;
        this.clrScoresButton = new Button(EVT_CLRSCORES, this, LAF.PAD_X, ty, GameManager.getInst().getCameraWidth() - fx,
                AssetManager.getInst().getFont("gui_std"),
                GameManager.getInst().getStringResource(R.string.option_clearscores));
        this.attachChild(this.clrScoresButton);
    }

    private void showYesNoDialog(int textResId, int id) {
        // The dialog sends id for yes and EVT_DO_CANCEL for no; id decides which clear runs on
        // confirm.
        this.yesNoDialog = new YesNoDialogEntry(0, this, GameManager.getInst()
                .getStringResource(com.bravanor.andengine.R.string.gen_areYouSure), GameManager.getInst().getStringResource(
                textResId), GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.gen_yes), GameManager.getInst()
                .getStringResource(com.bravanor.andengine.R.string.gen_no), new float[] { 0.5f, 0.5f, 0.5f }, id, EVT_DO_CANCEL);
        this.attachChild(this.yesNoDialog);
        // The HUD is hidden for as long as the dialog is shown.
        hud.setVisible(false);
    }

    private void hideYesNoDialog() {
        this.detachChild(this.yesNoDialog);
        hud.setVisible(true);
        // Clearing the field ends modal mode in manageDifferedEvent.
        this.yesNoDialog = null;
    }

    @Override
    protected boolean manageDifferedEvent(DifferedEvent evt) {
        // While the dialog is shown, every event returns true, so none reaches the checkbox cases
        // or the base class.
        if (this.yesNoDialog != null) {
            switch (evt.getId()) {
            case EVT_DO_CLRSCORES:
                this.doClearScores();
                this.hideYesNoDialog();
                break;
            case EVT_DO_CLRSTATS:
                this.doClearStats();
                this.hideYesNoDialog();
                break;
            case EVT_DO_CANCEL:
                this.hideYesNoDialog();
                break;
            // eat everything else
            default:
                break;
            }
            return true;
        }
        switch (evt.getId()) {
        case EVT_CLRSTATS:
            // The button is shown pressed while its confirmation dialog is open.
            this.clrStatsButton.setSelected(true);
            this.showYesNoDialog(R.string.option_clearstats, EVT_DO_CLRSTATS);
            return true;
        case EVT_CLRSCORES:
            this.clrScoresButton.setSelected(true);
            this.showYesNoDialog(R.string.option_clearscores, EVT_DO_CLRSCORES);
            return true;
        case EVT_SFX:
            // The new value is the checkbox's current state flipped, stored as the string "true"
            // or "false" and saved immediately.
            boolean enabled = !this.sfxCheck.isSelected();
            this.sfxCheck.setSelected(enabled);
            Options.getInst().setOption(Option.PLAY_SFX, enabled + "");
            Options.getInst().save();
            return true;
        case EVT_BGANIM:
            enabled = !this.bgAnimCheck.isSelected();
            this.bgAnimCheck.setSelected(enabled);
            Options.getInst().setOption(Option.BG_ANIM, enabled + "");
            Options.getInst().save();
            return true;
        case EVT_PAUSEONNEWLVL:
            enabled = !this.pauseOnNewLvlCheck.isSelected();
            this.pauseOnNewLvlCheck.setSelected(enabled);
            Options.getInst().setOption(Option.PAUSE_ON_NEWLEVEL, enabled + "");
            Options.getInst().save();
            return true;
        default:
            return super.manageDifferedEvent(evt);
        }
    }
}
