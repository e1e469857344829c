package com.bravanor.spira2.game.move;

import com.bravanor.andengine.util.MathUtil;
import com.bravanor.andengine.util.XMLUtil;

import org.w3c.dom.Node;

/**
 * A movement that goes in a straight line from one point to another
 */
public class DirectMovement implements Movement {
	public static final String NODE_NAME = "directMove";
	float x;

	float y;

	float x2;

	float y2;

	float step = 3;

	float theta;

	float dy;

	float dx;

	float sin_theta;

	float cos_theta;

	float cx;

	float cy;
	float step1;
	float step2;

	public DirectMovement(float x, float y, float x2, float y2, float step) {
		this.x = x;
		this.y = y;
		this.x2 = x2;
		this.y2 = y2;
		dx = x2 - x;
		dy = y2 - y;
		// The angle is measured from the y axis, so sin drives x and cos drives y. From (0,0) to
		// (3,4) it gives sin 0.6 and cos 0.8.
		theta = (float) Math.atan(dx / dy);
		this.step = step;
		initNoneSaved();
	}

	/**
	 * Create a Direct Movement from xml node
	 * 
	 * @param node
	 */
	public DirectMovement(Node node) {
		x = XMLUtil.getAttrAsFloat(node, "x");
		y = XMLUtil.getAttrAsFloat(node, "y");
		x2 = XMLUtil.getAttrAsFloat(node, "x2");
		y2 = XMLUtil.getAttrAsFloat(node, "y2");
		step = XMLUtil.getAttrAsFloat(node, "step");
		// The angle and deltas are restored as saved, not recomputed from the end points.
		theta = XMLUtil.getAttrAsFloat(node, "theta");
		dx = XMLUtil.getAttrAsFloat(node, "dx");
		dy = XMLUtil.getAttrAsFloat(node, "dy");
		initNoneSaved();
	}

	/**
	 * Rebuilds the derived fields. doMove keeps x and y equal to cx and cy, so a reloaded movement
	 * resumes from its saved position. step1 and step2 come from the saved step, which already
	 * carries any scaling.
	 */
	private void initNoneSaved() {
		cx = x;
		cy = y;
		sin_theta = (float) Math.sin(theta);
		cos_theta = (float) Math.cos(theta);
		step1 = step / 3;
		step2 = step / 6;
	}

	@Override
	public void writeXML(StringBuffer buf) {
		buf.append("<").append(NODE_NAME);
		writeXMLAttrs(buf);
		buf.append("/>");
	}

	/**
	 * Save state into xml node attribtues
	 * 
	 * @param buf
	 */
	public void writeXMLAttrs(StringBuffer buf) {
		XMLUtil.writeXMLAttr(buf, "x", x);
		XMLUtil.writeXMLAttr(buf, "y", y);
		XMLUtil.writeXMLAttr(buf, "x2", x2);
		XMLUtil.writeXMLAttr(buf, "y2", y2);
		XMLUtil.writeXMLAttr(buf, "step", step);
		XMLUtil.writeXMLAttr(buf, "theta", theta);
		XMLUtil.writeXMLAttr(buf, "dx", dx);
		XMLUtil.writeXMLAttr(buf, "dy", dy);
	}

	public void scaleSpeed(float scale) {
		step *= scale;
		step1 *= scale;
		step2 *= scale;
	}

	/**
	 * dir 1 moves a third of a step, 2 a sixth, and -1 not at all. Any other value moves a full
	 * step.
	 */
	@Override
	public void move(int dir) {
		float s = step;
		switch (dir) {
		case 1:
			s = step1;
			break;
		case 2:
			s = step2;
		}
		if (dir != -1) {
			doMove(s);
		}
	}

	/**
	 * Moves s units along the line toward (x2, y2), and a negative s moves back. Only the sign of
	 * dy matters, since atan flips the sign of sin when dy is negative; with dy 0, atan already
	 * gives sin the sign of dx. With step 5 from (0,0) to (3,4), one full move lands on (3,4).
	 */
	private void doMove(float s) {

		// crazy algebra
		if (dx > 0) {
			if (dy >= 0) {
				// top right
				cx += sin_theta * s;
			} else {
				// bottom right
				cx -= sin_theta * s;
			}
		} else {
			if (dy >= 0) {
				// top left
				cx += sin_theta * s;
			} else {
				// bottom left
				cx -= sin_theta * s;
			}
		}
		if (dy > 0) {
			// top
			cy += cos_theta * s;
		} else {
			// bottom
			cy -= cos_theta * s;
		}

		x = cx;
		y = cy;

	}

	/**
	 * dist counts whole steps backward, so push(2) with step 3 moves 6 units away from the end
	 * point.
	 */
	@Override
	public void push(int dist) {
		doMove(-dist * step);
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	/**
	 * Straight-line distance from the current position to the end point.
	 */
	@Override
	public float getDistance() {
		return MathUtil.distance(x, y, x2, y2);
	}

	@Override
	public float getAngle() {
		return MathUtil.toDeg(theta);
	}

}
