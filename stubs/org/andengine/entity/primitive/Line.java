/* Stand-in for AndEngine's Line: keeps its two end points; (x, y) is the first point. */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Entity {
    private float x2, y2;

    public Line(float x1, float y1, float x2, float y2, float lineWidth, VertexBufferObjectManager vbom) {
        super(x1, y1);
        this.x2 = x2;
        this.y2 = y2;
    }

    public void setPosition(float x1, float y1, float x2, float y2) {
        setPosition(x1, y1);
        this.x2 = x2;
        this.y2 = y2;
    }
}
