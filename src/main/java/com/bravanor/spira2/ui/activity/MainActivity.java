/*
 * Sets up the game activity: it gives the base class its layout and view ids, the title, loading
 * and load-error scenes, the ad manager and a frame-capped engine. It then loads fonts and, in
 * assetsToLoad, turns SVG art into GPU texture atlases and registers those textures and the sounds
 * in the shared AssetManager under string keys. initMyEngineStaticResources runs first, from
 * onCreateEngineOptions, so LAF's scale and its static colours and sizes are set before any
 * LAF.mInt/mFloat call sizes a texture. Loading progress goes to the listener in steps from 30 to
 * 90.
 */
package com.bravanor.spira2.ui.activity;

import android.util.Log;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.scene.BaseTitleScene;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;
import com.bravanor.play.ads.AdManager;
import com.bravanor.play.analytics.AnalyticsManager;
import com.bravanor.spira2.R;
import com.bravanor.spira2.game.TitleScene;
import com.bravanor.spira2.game.background.CCircleSprite;
import com.bravanor.spira2.game.constants.Consts;
import com.bravanor.spira2.game.entity.BaseSprite;
import com.bravanor.spira2.game.entity.EnemySprite;
import com.bravanor.spira2.game.entity.ExplodeSprite;
import com.bravanor.spira2.game.entity.TowerSelectSprite;
import com.bravanor.spira2.game.entity.TowerSprite;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.svg.opengl.texture.atlas.bitmap.SVGBitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.util.progress.IProgressListener;

public class MainActivity extends BravanorGameActivity {

    /**
     * Passed to the base constructor as the game identifier.
     */
    private static final String GAME_ID = "and_spira2";
    private static final String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Targeting keywords handed to the AdManager built in createAdManager.
     */
    private static final String[] KEYWORDS = { "tower", "defence", "defense", "strategy", "puzzle", "game", "free", "android" };

    /**
     * No-argument form delegates with demoPartMode true and allowFlurry null; the subclasses pass
     * explicit values instead.
     */
    public MainActivity () {
        this(true, null);
    }

    /**
     * Analytics is set up only after the base constructor has returned, so the base class cannot
     * rely on it during construction.
     */
    public MainActivity (boolean demoPartMode, Boolean allowFlurry) {
        super("com.bravanor.spira2", GAME_ID, demoPartMode, allowFlurry, "spira2_pro");
        AnalyticsManager.init(this, "UA-00000000-0");
    }

    protected int getLayoutID() {
        return R.layout.main;
    }
    protected int getRenderSurfaceViewID() {
        return R.id.rendersurfaceview;
    }
    protected int getAdViewId() {
        return R.id.adview;
    }

    @Override
    public Scene createLoadErrorScene() {
        // All three scene factories build the same TitleScene class and differ only in the mode
        // they pass.
        return new TitleScene(BaseTitleScene.TitleMode.LoadError);
    }

    @Override
    public Scene createTitleScene(Object param) {
        return new TitleScene(BaseTitleScene.TitleMode.Menu);
    }

    @Override
    public Scene createLoadingScene() {
        return new TitleScene(BaseTitleScene.TitleMode.Loading);
    }

    @Override
    public AdManager createAdManager() {
        // Both the real ad view id and the fakeadview id are given, so the layout returned by
        // getLayoutID must contain both views.
        return new AdManager(this, R.id.adview, R.id. fakeadview, interstitialAdUnitId, KEYWORDS);
    }

    public EngineOptions onCreateEngineOptions() {
        // Must come before initCameraAndEngineOptions so LAF's scale and static values are set
        // before anything reads them.
        initMyEngineStaticResources();

        EngineOptions engineOption = initCameraAndEngineOptions(1.5f);
        // Sound is switched on because assetsToLoad creates sounds through the engine's
        // SoundManager, and AndEngine only allows that when the options request sound.
        engineOption.getAudioOptions().setNeedsSound(true);

        return engineOption;
    }

    @Override
    public final Engine onCreateEngine(final EngineOptions pEngineOptions) {
        // Caps engine updates at Consts.FPS frames per second.
        return new LimitedFPSEngine(pEngineOptions, Consts.FPS);
    }

    @Override
    public final void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
        // Font heights come from LAF, which initMyEngineStaticResources has already initialised by
        // this point in the AndEngine lifecycle.
        loadSystemFont("gui_std", LAF.FONT_GUI_STD_H, false);
        loadSystemFont("gui_menu", LAF.FONT_GUI_MENU_H, true);
        loadSystemFont("gui_title", LAF.FONT_GUI_TITLE_H, true);
        Log.d("FNQ","FONT_GUI_STD_H: " +  LAF.FONT_GUI_STD_H);

        // The engine waits for this callback before it moves on to creating the scene, so it must
        // run even though no textures are loaded here.
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    protected void assetsToLoad(IProgressListener pProgressListener) throws Exception {

        // SVG file names below are resolved relative to gfx/.
        SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // The atlas is exactly as wide as the three sprite sizes added together and as tall as
        // BaseSprite.SIZE. The builder uses zero spacing, so the three regions fit only side by
        // side, and none of them can be taller than the base.
        BuildableBitmapTextureAtlas aniAtlas = new BuildableBitmapTextureAtlas(getTextureManager(),
                BaseSprite.SIZE + TowerSprite.SIZE + TowerSelectSprite.SIZE,
                BaseSprite.SIZE, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        // Other code looks textures up by these string keys, so renaming a key means changing its
        // users as well.
        AssetManager.getInst().putTextureRegion(
                "base",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "base.svg",
                        BaseSprite.SIZE, BaseSprite.SIZE )
        );
        AssetManager.getInst().putTextureRegion(
                "tower",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "tower.svg",
                        TowerSprite.SIZE, TowerSprite.SIZE)
        );
        AssetManager.getInst().putTextureRegion(
                "tower_sel",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "tower_sel.svg",
                        TowerSelectSprite.SIZE, TowerSelectSprite.SIZE)
        );

        // Building packs the regions with zero spacing and padding, and it must happen before
        // loadTexture sends the atlas to the GPU.
        aniAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
        mEngine.getTextureManager().loadTexture(aniAtlas);


        pProgressListener.onProgressChanged(30);

        // Four enemy variants packed in one row, each EnemySprite.SIZE square.
        aniAtlas = new BuildableBitmapTextureAtlas(getTextureManager(),
                EnemySprite.SIZE * 4, EnemySprite.SIZE, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        AssetManager.getInst().putTextureRegion(
                "enemy_std",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "enemy_std.svg",
                        EnemySprite.SIZE, EnemySprite.SIZE)
        );
        AssetManager.getInst().putTextureRegion(
                "enemy_fst",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "enemy_fst.svg",
                        EnemySprite.SIZE, EnemySprite.SIZE)
        );
        AssetManager.getInst().putTextureRegion(
                "enemy_hrd",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "enemy_hrd.svg",
                        EnemySprite.SIZE, EnemySprite.SIZE )
        );
        AssetManager.getInst().putTextureRegion(
                "enemy_bns",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "enemy_bns.svg",
                        EnemySprite.SIZE, EnemySprite.SIZE )
        );


        aniAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
        mEngine.getTextureManager().loadTexture(aniAtlas);

        // Two explosion frames packed side by side.
        aniAtlas = new BuildableBitmapTextureAtlas(getTextureManager(),
                ExplodeSprite.SIZE * 2, ExplodeSprite.SIZE, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        AssetManager.getInst().putTextureRegion(
                "explode1",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "explode1.svg",
                        ExplodeSprite.SIZE, ExplodeSprite.SIZE)
        );

        AssetManager.getInst().putTextureRegion(
                "explode2",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "explode2.svg",
                        ExplodeSprite.SIZE, ExplodeSprite.SIZE)
        );


        aniAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
        mEngine.getTextureManager().loadTexture(aniAtlas);



        //-----------  RNG ----------
        pProgressListener.onProgressChanged(40);

        // keys carry the unscaled range (150, 165, ...), textures use the scaled size
        int range = 150;
        // The loop runs on the scaled size, while the keys follow the unscaled range. When
        // LAF.mInt returns its argument unchanged, size goes 150, 165, …, 285, which gives ten
        // textures named range_150 to range_285. Each texture gets its own atlas exactly size by
        // size.
        int minsize = LAF.mInt(150);
        int size = minsize;
        int maxsize=LAF.mInt(285),stp = LAF.mInt(15);
        // The number of passes depends on the rounded scaled values, so a caller asking for a
        // range key outside 150–285 in steps of 15 may find no texture.
        while(size<=maxsize){

            aniAtlas = new BuildableBitmapTextureAtlas(getTextureManager(),
                    size, size, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            AssetManager.getInst().putTextureRegion(
                    "range_" + range,
                    SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                            aniAtlas, this, "range.svg",
                            size, size)
            );

            aniAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            mEngine.getTextureManager().loadTexture(aniAtlas);
            size+=stp;
            range+=15;
        }

        pProgressListener.onProgressChanged(50);

        // Both counters are reset so the disabled-range set uses the same sizes and keys, with the
        // prefix range_dis_.
        size=minsize;
        range=150;
        while(size<=maxsize){
            aniAtlas = new BuildableBitmapTextureAtlas(getTextureManager(),
                    size, size, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            AssetManager.getInst().putTextureRegion(
                    "range_dis_" + range,
                    SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                            aniAtlas, this, "range_dis.svg",
                            size, size)
            );

            aniAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            mEngine.getTextureManager().loadTexture(aniAtlas);

            size+=stp;
            range+=15;
        }


        pProgressListener.onProgressChanged(60);


        // Two background circle textures, each CCircleSprite.SIZE square, side by side.
        aniAtlas = new BuildableBitmapTextureAtlas(getTextureManager(),
                CCircleSprite.SIZE * 2, CCircleSprite.SIZE, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        AssetManager.getInst().putTextureRegion(
                "bg_circl_1",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "bg_circl_1.svg",
                        CCircleSprite.SIZE, CCircleSprite.SIZE)
        );
        AssetManager.getInst().putTextureRegion(
                "bg_circl_2",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "bg_circl_2.svg",
                        CCircleSprite.SIZE, CCircleSprite.SIZE)
        );


        aniAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
        mEngine.getTextureManager().loadTexture(aniAtlas);

        pProgressListener.onProgressChanged(70);

        // The size variable is reused here for a single texture of scaled side 128.
        size = LAF.mInt(128);

        aniAtlas = new BuildableBitmapTextureAtlas(getTextureManager(),
                size, size, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        AssetManager.getInst().putTextureRegion(
                "buy_probg",
                SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        aniAtlas, this, "buy_probg.svg",
                        size, size)
        );

        aniAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
        mEngine.getTextureManager().loadTexture(aniAtlas);



        pProgressListener.onProgressChanged(80);

        //----------- SND -------------

        SoundFactory.setAssetBasePath("sfx/");

        // Sounds are registered under keys in the same way as the textures; creating them needs
        // the sound support enabled in onCreateEngineOptions.
        AssetManager.getInst().putSound( "hit",     SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "hit.mp3"));
        AssetManager.getInst().putSound( "laser",   SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "laser.mp3"));
        AssetManager.getInst().putSound( "explode", SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "explode.mp3"));

        pProgressListener.onProgressChanged(90);
    }


    /**
     * LAF.init takes the screen's vertical width, and every LAF.mFloat/mInt result depends on it.
     * This call therefore comes first, and the derived heights below are computed after it.
     * Colours are RGB triples from 0 to 1.
     */
    private void initMyEngineStaticResources() {

        LAF.init(getScreenVerticalWidth());

        LAF.TEXT_COLOR = new float[] { 0.91f, 0.91f, 0.91f };
        LAF.TEXT_HI_COLOR = new float[] { 1.0f, 1.0f, 1.0f };
        LAF.TEXT_REL_COLOR = new float[] { 0.9f, 0.1f, 0.1f };
        LAF.MENU_COLOR = new float[] { 1.0f, 1.0f, 1.0f };
        LAF.TITLE_COLOR = new float[] { 0f, 0f, 0f };
        LAF.COPY_COLOR = new float[] { 0.8f, 0.8f, 0.8f };
        LAF.BAND_COLOR = new float[] { 0.8f, 0.8f, 0.95f };
        LAF.BAND_ALPHA = 0.7f;
        LAF.BAND_LOLIGHT_H = LAF.mFloat(33f);
        LAF.BAND_HILIGHT_H = LAF.mFloat(4f);
        LAF.BUTTON_COLOR = new float[] { 0.5f, 0.66f, 0.69f };
        LAF.BUTTON_ALPHA = 1.0f;
        LAF.BUTTON_SEL_COLOR = new float[] { 0.95f, 0.95f, 1.0f };
        LAF.BUTTON_SEL_ALPHA = 1.0f;
        LAF.BUTTON_STYLE = LAF.ButtonStyle.Bezel;
        LAF.CHECK_COLOR = new float[] { 0.2f, 0.62f, 0.2f };

        // Only NotLong screens get smaller padding, button height and text offset; for other
        // screen lengths these fields keep whatever values LAF already holds.
        if(getScreenLength() == ScreenLength.NotLong) {
            LAF.PAD_Y = LAF.mFloat(6f);
            LAF.BUTTON_HEIGHT = LAF.mFloat(44f);
            LAF.BUTTON_TEXT_OFF_Y = LAF.mFloat(10f);
        }
    }
}
