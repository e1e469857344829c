/* Stand-in for AndEngine's ScaleModifier: scales the entity evenly over the duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends SpanModifier {
    public ScaleModifier(float duration, float from, float to) {
        super(duration, from, to);
    }

    protected void onSetValue(IEntity entity, float value) {
        entity.setScale(value);
    }
}
