/* Stand-in for AndEngine's IEntityModifier: changes an entity over the seconds its updates pass. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
    void onUpdate(float secondsElapsed, IEntity entity);
    boolean isFinished();
    void reset();
}
