/*
 * Shared contract for a path: step, push back, rescale speed, read position and angle, save XML.
 */
package com.bravanor.spira2.game.move;

public interface Movement {

	public void writeXML(StringBuffer buf);

	public void scaleSpeed(float scale);

	public void push(int dist);

	public void move(int dir);

	public float getX();

	public float getY();

	public float getDistance();

	public float getAngle();
}
