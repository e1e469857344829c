/* Stand-in for AndEngine's TouchEvent: a touch in scene (camera) units. */
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

    private final float x, y;
    private final int action, pointerId;
    private final MotionEvent motionEvent;

    private TouchEvent(float x, float y, int action, int pointerId, MotionEvent motionEvent) {
        this.x = x;
        this.y = y;
        this.action = action;
        this.pointerId = pointerId;
        this.motionEvent = motionEvent;
    }

    public static TouchEvent obtain(float x, float y, int action, int pointerId, MotionEvent motionEvent) {
        return new TouchEvent(x, y, action, pointerId, motionEvent);
    }

    public void recycle() {
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public int getAction() { return action; }
    public int getPointerID() { return pointerId; }
    public boolean isActionDown() { return action == ACTION_DOWN; }
    public boolean isActionUp() { return action == ACTION_UP; }
    public boolean isActionMove() { return action == ACTION_MOVE; }
    public MotionEvent getMotionEvent() { return motionEvent; }
}
