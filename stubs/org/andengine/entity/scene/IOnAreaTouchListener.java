/* Stand-in for AndEngine's IOnAreaTouchListener: a scene-wide handler for touched areas. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnAreaTouchListener {
    boolean onAreaTouched(TouchEvent event, ITouchArea area, float localX, float localY);
}
