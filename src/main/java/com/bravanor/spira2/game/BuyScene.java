/*
 * Builds the store page that offers the pro upgrade, over a circle background centred on the
 * camera. buildStorePage lets the base class build the page first, then stacks entities downward
 * with a running y cursor. Whether "spira2_pro" is owned decides the last block: owned shows a
 * tinted band with a confirmation line, not owned shows a purchase button and info text. Tapping
 * the button sends EVT_BUY_PRO, which manageDifferedEvent turns into a purchase request; other
 * event ids pass to the base class.
 */
package com.bravanor.spira2.game;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseBuyScene;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.spira2.game.background.CCircleBackground;
import com.bravanor.spira2.game.constants.Consts;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class BuyScene extends BaseBuyScene {
    /**
     * Id given to the purchase button and matched in manageDifferedEvent; a base-class event with
     * the same id would be caught here instead.
     */
    static final int EVT_BUY_PRO = 1001;

    /**
     * Assigned only when the product is not owned; manageDifferedEvent uses it without a null
     * check, relying on EVT_BUY_PRO coming only from this button.
     */
    Button buyProButton;

    public BuyScene() {
        // Half the camera size is the background circle's centre, e.g. (400, 240) on an 800x480
        // camera.
        final float cW2 = GameManager.getInst().getCameraWidth() / 2.0f;
        final float cH2 = GameManager.getInst().getCameraHeight() / 2.0f;
        this.setBackground(new CCircleBackground(Consts.BG_COLOR[0], Consts.BG_COLOR[1], Consts.BG_COLOR[2], cW2, cH2));
        this.sortChildren();
    }

    @Override
    protected void buildStorePage() {
        // Base content goes first; everything below is added to this.page under the banner.
        super.buildStorePage();

        // fx is the left margin. fx2 is the text column at 30% of camera width, e.g. 240 on an
        // 800-wide camera.
        float fx = LAF.PAD_X;
        float fx2 = GameManager.getInst().getCameraWidth() * 0.3f;

        // ty is the vertical cursor; each block moves it down by its own height plus padding.
        float ty = FIRST_Y_AFTER_BANNER;
        Text title = EntityHelper.newText(fx, ty, "gui_menu", LAF.TEXT_HI_COLOR, R.string.buy_store);
        this.page.attachChild(title);

        ty += title.getHeight() + LAF.PAD_Y * 3;
        Sprite probg = new Sprite(fx, ty, AssetManager.getInst().getTextureRegion("buy_probg"), this.getVBOMan());
        this.page.attachChild(probg);

        // The tag sits 12 scaled units in from the background's left edge and 27% of the way down
        // it, then is rotated 30 degrees.
        Text protag = EntityHelper.newText(fx + LAF.mFloat(12), ty + probg.getHeight() * .27f, "gui_title", LAF.TEXT_HI_COLOR, "PRO");
        protag.setRotation(-30);
        this.page.attachChild(protag);

        Text proText = EntityHelper.newText(fx2, ty, "gui_std", LAF.TEXT_HI_COLOR,
                com.bravanor.spira2.R.string.buy_pro_title);
        proText.setScaleCenterX(fx);
        proText.setScale(1.1f);
        this.page.attachChild(proText);
        // The title advances ty by its height plus one pad, so the description starts just below
        // it.
        ty += LAF.PAD_Y + proText.getHeight();

        proText = EntityHelper.newText(fx2 + LAF.PAD_X, ty, "gui_std", LAF.TEXT_REL_COLOR,
                com.bravanor.spira2.R.string.buy_pro);
        this.page.attachChild(proText);

        // An extra BUTTON_HEIGHT is reserved after the description, so the button or owned band
        // starts that far below it.
        ty += LAF.BUTTON_HEIGHT + LAF.PAD_Y + proText.getHeight();

        if (GameManager.getInst().ownProduct("spira2_pro")) {
            // The band runs the full camera width, starting PAD_Y above ty and one title-font
            // height plus two pads tall, framing the text drawn at ty; e.g. PAD_Y 10 and font 40
            // give a 60-high band from ty-10.
            Rectangle rect = new Rectangle(0, ty - LAF.PAD_Y, GameManager.getInst().getCameraWidth(), LAF.FONT_GUI_TITLE_H
                    + LAF.PAD_Y * 2, getVBOMan());
            rect.setColor(LAF.CHECK_COLOR[0], LAF.CHECK_COLOR[1], LAF.CHECK_COLOR[2]);
            rect.setAlpha(LAF.BAND_ALPHA);
            this.page.attachChild(rect);

            Text proDone = EntityHelper.newText(fx + LAF.PAD_X, ty, "gui_menu", LAF.TITLE_COLOR,
                    com.bravanor.spira2.R.string.buy_pro_done);
            this.page.attachChild(proDone);
        } else {
            // Width of camera width minus 2*fx keeps equal margins on both sides.
            this.buyProButton = new Button(EVT_BUY_PRO, this, fx, ty, GameManager.getInst().getCameraWidth() - 2 * fx,
                    AssetManager.getInst().getFont("gui_std"),
                    GameManager.getInst().getStringResource(com.bravanor.spira2.R.string.buy_pro_button));
            this.page.attachChild(this.buyProButton);
            ty += this.buyProButton.getHeight() + LAF.PAD_Y;

            // Info text is only built in this branch; switchInfoTextOnBuy changes it once a
            // purchase starts.
            this.buildInfoText(ty);
        }
    }

    @Override
    protected boolean manageDifferedEvent(DifferedEvent evt) {
        switch (evt.getId()) {
        case EVT_BUY_PRO:
            // The button is shown pressed and disabled before the request is sent.
            this.buyProButton.setSelected(true);
            this.buyProButton.setDisabled(true);
            this.switchInfoTextOnBuy();
            // Same product id as the ownProduct check in buildStorePage.
            GameManager.getInst().requestPurchase("spira2_pro");
            return true;

        default:
            return super.manageDifferedEvent(evt);
        }
    }
}
