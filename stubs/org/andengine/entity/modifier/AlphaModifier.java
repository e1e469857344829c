/* Stand-in for AndEngine's AlphaModifier: fades the entity's alpha over the duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends SpanModifier {
    public AlphaModifier(float duration, float from, float to) {
        super(duration, from, to);
    }

    protected void onSetValue(IEntity entity, float value) {
        entity.setAlpha(value);
    }
}
