/* Stand-in for AndEngine's RectangularShape: a sized, touchable entity that draws nothing. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RectangularShape extends Entity implements ITouchArea {
    private float width, height;

    public RectangularShape(float x, float y, float w, float h, VertexBufferObjectManager vbom) {
        super(x, y);
        width = w;
        height = h;
        setScaleCenter(w / 2, h / 2);
        setRotationCenter(w / 2, h / 2);
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public void setWidth(float w) { width = w; }
    public void setHeight(float h) { height = h; }

    public void setSize(float w, float h) {
        width = w;
        height = h;
    }

    public float getWidthScaled() { return width * getScaleX(); }
    public float getHeightScaled() { return height * getScaleY(); }

    /**
     * Does nothing here. AndEngine's shapes keep these factors and apply them as the GL blend
     * function when drawing.
     */
    public void setBlendFunction(int source, int destination) {
    }

    /* Geometric only: the point, taken into local coordinates, lies inside the rectangle. */
    public boolean contains(float sceneX, float sceneY) {
        float[] p = convertSceneToLocalCoordinates(sceneX, sceneY);
        return p[0] >= 0 && p[0] <= width && p[1] >= 0 && p[1] <= height;
    }

    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        return false;
    }
}
