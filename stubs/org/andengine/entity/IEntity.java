/* Stand-in for AndEngine's IEntity: a node of the entity tree, updated and walked but never drawn. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;

/**
 * Declares only part of AndEngine's IEntity; registerUpdateHandler, for one, is absent, so no
 * entity here can carry its own update handlers.
 */
public interface IEntity {
    float getX();
    float getY();
    void setX(float x);
    void setY(float y);
    void setPosition(float x, float y);

    void attachChild(IEntity child);
    boolean detachChild(IEntity child);
    void detachChildren();
    boolean detachSelf();
    int getChildCount();
    IEntity getChildByIndex(int index);
    IEntity getParent();
    void setParent(IEntity parent);
    boolean hasParent();

    boolean isVisible();
    void setVisible(boolean visible);
    boolean isIgnoreUpdate();
    void setIgnoreUpdate(boolean ignore);
    int getZIndex();
    void setZIndex(int z);
    void sortChildren();

    void setColor(float r, float g, float b);
    void setColor(float r, float g, float b, float a);
    float getRed();
    float getGreen();
    float getBlue();
    float getAlpha();
    void setAlpha(float a);

    void setScale(float s);
    void setScale(float sx, float sy);
    float getScaleX();
    float getScaleY();
    void setScaleX(float sx);
    void setScaleY(float sy);
    void setScaleCenter(float x, float y);
    void setScaleCenterX(float x);
    void setScaleCenterY(float y);
    float getRotation();
    void setRotation(float degrees);
    void setRotationCenter(float x, float y);

    void registerEntityModifier(IEntityModifier modifier);
    boolean unregisterEntityModifier(IEntityModifier modifier);
    void clearEntityModifiers();

    Object getUserData();
    void setUserData(Object data);
    int getTag();
    void setTag(int tag);

    float[] convertLocalToSceneCoordinates(float x, float y);
    float[] convertSceneToLocalCoordinates(float x, float y);

    void onUpdate(float secondsElapsed);
    void onDraw(GLState glState, Camera camera);
}
