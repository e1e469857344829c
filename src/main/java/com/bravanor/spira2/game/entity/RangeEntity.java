/*
 * Draws a tower's range as a child entity holding two tinted sprites, one shown while the tower is
 * selected and one while it is not. The texture comes from the tower's current game range when a
 * matching "range_N" texture exists, otherwise from its base range drawn at a larger scale, and
 * the sprite offset comes from the tower's real range. The constructor builds both sprites and
 * shows the selected one. onRangeChange only rebuilds the sprite fields, so the owning tower's
 * redrawRange follows it with onSelect to attach the new sprite.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

public class RangeEntity extends Entity {
    Sprite       rngSprite_sel;
    Sprite       rngSprite_unsel;
    /**
     * Read once from the tower spec in the constructor; entries 0 to 2 are used as red, green and
     * blue, so the array needs at least three values.
     */
    float[]      col;
    private TowerEntity tower;

    public RangeEntity(TowerEntity tower)
    {
        this.tower = tower;

        col = tower.getSpec().getColour();
        onRangeChange();
        onSelect(true);
    }

    public void onRangeChange()
    {
        // Dedicated range textures exist only for ranges 150..285 in steps of 15
        boolean hasOwnTexture = false;
        // A game range of 180 matches on the third pass; 190 matches none and falls through to the
        // base-range branch.
        for(int i=150;i<=285;i+=15)
        {
            if(tower.getGameRange()==i)
            {
                hasOwnTexture = true;
                break;
            }
        }
        int toSet = tower.getRealRange();


        if(hasOwnTexture) {
                // Scale 2 with an offset of half the real range: a real range of 200 puts the
                // sprite at (-100, -100), and integer division drops the half for odd ranges.
                rngSprite_sel = new Sprite(-toSet/2, -toSet/2, AssetManager.getInst().getTextureRegion("range_" + tower.getGameRange()), GameManager.getInst().getVertexBufferObjectManager());
                rngSprite_sel.setScale(2);
                rngSprite_sel.setColor(col[0], col[1], col[2]);

                rngSprite_unsel = new Sprite(-toSet/2, -toSet/2, AssetManager.getInst().getTextureRegion("range_dis_" + tower.getGameRange()), GameManager.getInst().getVertexBufferObjectManager());
                rngSprite_unsel.setScale(2);
                rngSprite_unsel.setColor(col[0],col[1],col[2]);
        }
        else
        {
            int baseRGE = tower.getBaseGameRange();

            // The fallback uses the base range texture, drawn three times as large and offset by a
            // third of the real range; a real range of 300 gives -100.
            rngSprite_sel = new Sprite(-toSet/3.0f, -toSet/3.0f, AssetManager.getInst().getTextureRegion("range_" + baseRGE), GameManager.getInst().getVertexBufferObjectManager());
            rngSprite_sel.setScale(3);
            rngSprite_sel.setColor(col[0],col[1],col[2]);

            rngSprite_unsel = new Sprite(-toSet/3.0f, -toSet/3.0f, AssetManager.getInst().getTextureRegion("range_dis_" + baseRGE), GameManager.getInst().getVertexBufferObjectManager());
            rngSprite_unsel.setScale(3);
            rngSprite_unsel.setColor(col[0],col[1],col[2]);
        }
    }

    public void onSelect(boolean sel)
    {
            // Removing every child first leaves exactly one range sprite attached, so toggling
            // swaps the sprites instead of stacking them.
            detachChildren();
        if(sel)
            attachChild(rngSprite_sel);
        else
            attachChild(rngSprite_unsel);
    }
}
