/* Stand-in for AndEngine's single-value span modifiers: moves one value from 'from' to 'to' over 'duration' seconds. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class SpanModifier implements IEntityModifier {
    private final float duration, from, to;
    private float elapsed;

    protected SpanModifier(float duration, float from, float to) {
        this.duration = duration;
        this.from = from;
        this.to = to;
    }

    protected abstract void onSetValue(IEntity entity, float value);

    public void onUpdate(float secondsElapsed, IEntity entity) {
        if (isFinished())
            return;
        elapsed = Math.min(duration, elapsed + secondsElapsed);
        // Always linear here, whereas AndEngine's span modifiers can also take an ease function.
        onSetValue(entity, duration <= 0 ? to : from + (to - from) * elapsed / duration);
    }

    public boolean isFinished() { return elapsed >= duration; }
    public void reset() { elapsed = 0; }
}
