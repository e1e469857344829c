/* Stand-in for AndEngine's Entity: no GL, keeps the entity tree, its modifiers and updates running. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;

public class Entity implements IEntity {
    private final ArrayList<IEntity> children = new ArrayList<>();
    private final ArrayList<IEntityModifier> modifiers = new ArrayList<>();
    private IEntity parent;
    private float x, y;
    private float red = 1, green = 1, blue = 1, alpha = 1;
    private float scaleX = 1, scaleY = 1, scaleCenterX, scaleCenterY;
    private float rotation, rotationCenterX, rotationCenterY;
    private boolean visible = true, ignoreUpdate;
    private int zIndex, tag;
    private Object userData;

    public Entity() {
    }

    public Entity(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public void setX(float x) { this.x = x; }
    public void setY(float y) { this.y = y; }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void attachChild(IEntity child) {
        if (child.hasParent())
            throw new IllegalStateException("Entity already has a parent");
        children.add(child);
        child.setParent(this);
    }

    public boolean detachChild(IEntity child) {
        if (!children.remove(child))
            return false;
        child.setParent(null);
        return true;
    }

    public void detachChildren() {
        for (IEntity child : children)
            child.setParent(null);
        children.clear();
    }

    public boolean detachSelf() {
        return parent != null && parent.detachChild(this);
    }

    public int getChildCount() { return children.size(); }
    public IEntity getChildByIndex(int index) { return children.get(index); }
    public IEntity getParent() { return parent; }
    public void setParent(IEntity parent) { this.parent = parent; }
    public boolean hasParent() { return parent != null; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isIgnoreUpdate() { return ignoreUpdate; }
    public void setIgnoreUpdate(boolean ignore) { ignoreUpdate = ignore; }
    public int getZIndex() { return zIndex; }
    public void setZIndex(int z) { zIndex = z; }

    public void sortChildren() {
        Collections.sort(children, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
    }

    public void setColor(float r, float g, float b) {
        red = r;
        green = g;
        blue = b;
    }

    public void setColor(float r, float g, float b, float a) {
        setColor(r, g, b);
        alpha = a;
    }

    public float getRed() { return red; }
    public float getGreen() { return green; }
    public float getBlue() { return blue; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float a) { alpha = a; }

    public void setScale(float s) { setScale(s, s); }

    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public void setScaleX(float sx) { scaleX = sx; }
    public void setScaleY(float sy) { scaleY = sy; }

    public void setScaleCenter(float x, float y) {
        scaleCenterX = x;
        scaleCenterY = y;
    }

    public void setScaleCenterX(float x) { scaleCenterX = x; }
    public void setScaleCenterY(float y) { scaleCenterY = y; }
    public float getRotation() { return rotation; }
    public void setRotation(float degrees) { rotation = degrees; }

    public void setRotationCenter(float x, float y) {
        rotationCenterX = x;
        rotationCenterY = y;
    }

    public void registerEntityModifier(IEntityModifier modifier) { modifiers.add(modifier); }
    public boolean unregisterEntityModifier(IEntityModifier modifier) { return modifiers.remove(modifier); }
    public void clearEntityModifiers() { modifiers.clear(); }

    public Object getUserData() { return userData; }
    public void setUserData(Object data) { userData = data; }
    public int getTag() { return tag; }
    public void setTag(int tag) { this.tag = tag; }

    /* Rotation is not modelled: only the translation and the scale around the scale centre. */
    public float[] convertLocalToSceneCoordinates(float lx, float ly) {
        float px = x + scaleCenterX + (lx - scaleCenterX) * scaleX;
        float py = y + scaleCenterY + (ly - scaleCenterY) * scaleY;
        return parent == null ? new float[] { px, py } : parent.convertLocalToSceneCoordinates(px, py);
    }

    /**
     * Like its inverse above, this leaves rotation out, so rotated entities map wrongly.
     * AndEngine's scene-to-local transform includes rotation.
     */
    public float[] convertSceneToLocalCoordinates(float sx, float sy) {
        float[] p = parent == null ? new float[] { sx, sy } : parent.convertSceneToLocalCoordinates(sx, sy);
        p[0] = scaleCenterX + (p[0] - x - scaleCenterX) / scaleX;
        p[1] = scaleCenterY + (p[1] - y - scaleCenterY) / scaleY;
        return p;
    }

    public void onUpdate(float secondsElapsed) {
        if (!ignoreUpdate)
            onManagedUpdate(secondsElapsed);
    }

    /* Walks copies, so entities attached or detached during the walk do not disturb it. */
    protected void onManagedUpdate(float secondsElapsed) {
        for (IEntityModifier modifier : modifiers.toArray(new IEntityModifier[0])) {
            modifier.onUpdate(secondsElapsed, this);
            if (modifier.isFinished())
                modifiers.remove(modifier);
        }
        for (IEntity child : children.toArray(new IEntity[0]))
            if (child.getParent() == this)
                child.onUpdate(secondsElapsed);
    }

    public void onDraw(GLState glState, Camera camera) {
        if (visible)
            onManagedDraw(glState, camera);
    }

    /* Draws nothing itself; hands the pass on to the children. */
    protected void onManagedDraw(GLState glState, Camera camera) {
        for (IEntity child : children.toArray(new IEntity[0]))
            child.onDraw(glState, camera);
    }
}
