/* Stand-in for AndEngine's RenderSurfaceView: a plain view (no GL) that passes touches to the engine in camera units. */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;

public class RenderSurfaceView extends View {
    private Engine engine;

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(Engine engine) {
        this.engine = engine;
    }

    /* View pixels to camera units; factor 1 while the view has no size yet. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Camera camera = engine.getCamera();
        float fx = getWidth() > 0 ? camera.getWidth() / getWidth() : 1;
        float fy = getHeight() > 0 ? camera.getHeight() / getHeight() : 1;
        MotionEvent mapped = MotionEvent.obtain(event);
        mapped.setLocation(event.getX() * fx, event.getY() * fy);
        engine.onTouch(mapped);
        mapped.recycle();
        return true;
    }
}
