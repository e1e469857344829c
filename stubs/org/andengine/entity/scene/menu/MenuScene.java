/* Stand-in for AndEngine's MenuScene: items stacked centred on the camera; a touch released on one clicks it. */
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene implements IOnAreaTouchListener {
    private final ArrayList<IMenuItem> items = new ArrayList<>();
    private IOnMenuItemClickListener listener;

    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene scene, IMenuItem item, float localX, float localY);
    }

    public MenuScene(Camera camera) {
        super(camera);
        setOnAreaTouchListener(this);
    }

    public void addMenuItem(IMenuItem item) {
        items.add(item);
        attachChild(item);
        registerTouchArea(item);
    }

    public void setOnMenuItemClickListener(IOnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /* Centres each item horizontally, one under the other, the whole block centred vertically. */
    public void buildAnimations() {
        float total = 0;
        for (IMenuItem item : items)
            total += ((RectangularShape) item).getHeightScaled();
        float y = (getCamera().getHeight() - total) / 2;
        for (IMenuItem item : items) {
            RectangularShape shape = (RectangularShape) item;
            centerShapeInCameraHorizontally(shape);
            shape.setY(y);
            y += shape.getHeightScaled();
        }
    }

    public boolean onAreaTouched(TouchEvent event, ITouchArea area, float localX, float localY) {
        IMenuItem item = (IMenuItem) area;
        if (event.isActionDown()) {
            item.onSelected();
            return true;
        }
        // Move and cancel events are not handled here. AndEngine's MenuScene moves the selection
        // to the item under a moving touch and returns true, and unselects on cancel.
        if (!event.isActionUp())
            return false;
        item.onUnselected();
        return listener != null && listener.onMenuItemClicked(this, item, localX, localY);
    }
}
