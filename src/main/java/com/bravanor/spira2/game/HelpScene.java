/*
 * Shows eleven help pages read from string resources, passed with the acknowledgement text to the
 * base help scene, over a circle background centred on the camera. buildPage runs the base page
 * build, and when pageNum is 5 it also draws a key of four enemy types. Each entry is an enemy
 * sprite with a name label beside it and a description line under it. The bonus entry gets three
 * description lines.
 */
package com.bravanor.spira2.game;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseHelpScene;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.background.CCircleBackground;
import com.bravanor.spira2.game.constants.Consts;
import com.bravanor.spira2.game.entity.EnemyEntity;
import com.bravanor.spira2.game.entity.EnemySprite;

public class HelpScene extends BaseHelpScene {

    public HelpScene() {
        // The page array is built by a static method because it must exist before the superclass
        // constructor runs.
        super(buildHelpPages(), GameManager.getInst().getStringResource(R.string.about_ack));

        final float cW2 = GameManager.getInst().getCameraWidth() / 2.0f;
        final float cH2 = GameManager.getInst().getCameraHeight() / 2.0f;
        this.setBackground(new CCircleBackground(Consts.BG_COLOR[0], Consts.BG_COLOR[1], Consts.BG_COLOR[2], cW2, cH2));
        this.sortChildren();
    }

    private static String[] buildHelpPages() {
        // The size must equal the number of slots filled below; an unfilled slot would stay null.
        String[] pages = new String[11];
        pages[0] = GameManager.getInst().getStringResource(R.string.help_page1);
        pages[1] = GameManager.getInst().getStringResource(R.string.help_page2);
        pages[2] = GameManager.getInst().getStringResource(R.string.help_page3);
        pages[3] = GameManager.getInst().getStringResource(R.string.help_page4);
        pages[4] = GameManager.getInst().getStringResource(R.string.help_page5);
        pages[5] = GameManager.getInst().getStringResource(R.string.help_page6);
        pages[6] = GameManager.getInst().getStringResource(R.string.help_page7);
        pages[7] = GameManager.getInst().getStringResource(R.string.help_page8);
        pages[8] = GameManager.getInst().getStringResource(R.string.help_page9);
        pages[9] = GameManager.getInst().getStringResource(R.string.help_page10);
        pages[10] = GameManager.getInst().getStringResource(R.string.help_page11);
        return pages;
    }

    @Override
    protected void buildPage() {
        super.buildPage();

        // Only when pageNum is 5 is anything added beyond the base page.
        if (pageNum == 5) {
            float fx = LAF.mFloat(10);
            // Name labels start at 16% of camera width, e.g. 128 on an 800-wide camera, to the
            // right of sprites drawn at fx.
            float fx2 = GameManager.getInst().getCameraWidth() * 0.16f;
            float ty = LAF.mFloat(136);

            // Small downward nudge so each label lines up with its sprite.
            float offty = LAF.mFloat(2);

            // dy steps one text line; dy2 adds a second pad to separate entries, e.g. PAD_Y 10 and
            // font 30 give 40 and 50.
            float dy = LAF.PAD_Y * 1 + LAF.FONT_GUI_STD_H;
            float dy2 = LAF.PAD_Y * 2 + LAF.FONT_GUI_STD_H;

            EnemySprite es = new EnemySprite(EnemyEntity.Type.Standard);
            es.setPosition(fx, ty);
            this.page.attachChild(es);
            this.page.attachChild(EntityHelper.newText(fx2, ty + offty, "gui_std", LAF.TEXT_COLOR,
                    R.string.help_enemy_standard));
            // The description goes one sprite height plus a pad below the sprite's top.
            ty += EnemySprite.SIZE + LAF.PAD_Y;
            this.page.attachChild(EntityHelper.newText(fx, ty, "gui_std", LAF.TEXT_COLOR, R.string.help_enemy_standard_desc));
            ty += dy2;

            es = new EnemySprite(EnemyEntity.Type.Fast);
            es.setPosition(fx, ty);
            this.page.attachChild(es);
            this.page.attachChild(EntityHelper.newText(fx2, ty + offty, "gui_std", LAF.TEXT_COLOR, R.string.help_enemy_fast));
            ty += EnemySprite.SIZE + LAF.PAD_Y;
            this.page.attachChild(EntityHelper.newText(fx, ty, "gui_std", LAF.TEXT_COLOR, R.string.help_enemy_fast_desc));
            ty += dy2;

            es = new EnemySprite(EnemyEntity.Type.Hard);
            es.setPosition(fx, ty);
            this.page.attachChild(es);
            this.page.attachChild(EntityHelper.newText(fx2, ty + offty, "gui_std", LAF.TEXT_COLOR, R.string.help_enemy_hard));
            ty += EnemySprite.SIZE + LAF.PAD_Y;
            this.page.attachChild(EntityHelper.newText(fx, ty, "gui_std", LAF.TEXT_COLOR, R.string.help_enemy_hard_desc));
            ty += dy2;

            es = new EnemySprite(EnemyEntity.Type.Bonus);
            es.setPosition(fx, ty);
            this.page.attachChild(es);
            this.page.attachChild(EntityHelper.newText(fx2, ty + offty, "gui_std", LAF.TEXT_COLOR, R.string.help_enemy_bonus));
            ty += EnemySprite.SIZE + LAF.PAD_Y;
            this.page.attachChild(EntityHelper.newText(fx, ty, "gui_std", LAF.TEXT_COLOR, R.string.help_enemy_bonus_desc));
            // The bonus entry ends with two more description lines, each dy below the last; ty is
            // not advanced after the final one.
            ty += dy;
            this.page.attachChild(EntityHelper.newText(fx, ty, "gui_std", LAF.TEXT_COLOR, R.string.help_enemy_bonus_desc2));
            ty += dy;
            this.page.attachChild(EntityHelper.newText(fx, ty, "gui_std", LAF.TEXT_COLOR, R.string.help_enemy_bonus_desc3));
        }
    }
}
