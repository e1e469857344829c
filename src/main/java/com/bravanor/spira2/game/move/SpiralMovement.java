/*
 * Traces a spiral around the point (cX, cY): each move shrinks the base radius ra and turns theta,
 * and the live radius r is ra plus |theta| times rb. Position is worked out on demand in getX and
 * getY from theta and r. Those getters also store x and y, so writeXML records the last position
 * that was read. The node constructor restores every field written by writeXMLAttrs and rebuilds r
 * from ra, theta and rb.
 */
package com.bravanor.spira2.game.move;

import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.MathUtil;
import com.bravanor.andengine.util.XMLUtil;

import org.w3c.dom.Node;

/**
 * A movement that spirals in from the outside towards the centre, clock wise,
 * anti clock wise or interleaved
 */
public class SpiralMovement implements Movement {
	public static final String NODE_NAME = "spiralMove";

	/**
	 * Spin clock wise
	 */
	public final static int DIR_CLOCK = -1;
	/**
	 * Spin anti clock wise
	 */
	public final static int DIR_ANTI_CLOCK = 1;
	/**
	 * Interleaved direction
	 */
	public final static int DIR_INTERLEAVE = 0;
	/* current radius */
	private float r;

	float ra = 120;
	// adjust distance / angle;
	float rb = 1;

	float theta = 0;

	/**
	 * Radius shrink per move; the /3 and /6 variants are the slower speeds chosen by move(1) and
	 * move(2), and scaleSpeed scales all of them together.
	 */
	float rstep = LAF.mFloat(0.14279966f);
	float rstep1 = rstep / 3;
	float rstep2 = rstep / 6;

	float tstep = 0.017649397f;
	float tstep1 = tstep / 3;
	float tstep2 = tstep / 6;

	private float cX;

	private float cY;

	private float x;

	private float y;

	public SpiralMovement(float cX, float cY, int dir, float theta) {
		// tstep and its slower variants are multiplied by dir, so DIR_CLOCK makes theta fall and
		// DIR_ANTI_CLOCK makes it rise.
		ra = cX * 1.16f;
		tstep = 0.017649397f * dir;
		tstep1 = 0.017649397f / 3 * dir;
		tstep2 = 0.017649397f / 6 * dir;

		this.theta = theta;

		this.cX = cX;
		this.cY = cY;
	}

	public SpiralMovement(Node n) {
		x = XMLUtil.getAttrAsFloat(n, "x");
		y = XMLUtil.getAttrAsFloat(n, "y");
		cX = XMLUtil.getAttrAsFloat(n, "cX");
		cY = XMLUtil.getAttrAsFloat(n, "cY");
		ra = XMLUtil.getAttrAsFloat(n, "ra");
		rb = XMLUtil.getAttrAsFloat(n, "rb");
		theta = XMLUtil.getAttrAsFloat(n, "theta");
		tstep = XMLUtil.getAttrAsFloat(n, "tstep");
		tstep1 = XMLUtil.getAttrAsFloat(n, "tstep1");
		tstep2 = XMLUtil.getAttrAsFloat(n, "tstep2");
		rstep = XMLUtil.getAttrAsFloat(n, "rstep");
		rstep1 = XMLUtil.getAttrAsFloat(n, "rstep1");
		rstep2 = XMLUtil.getAttrAsFloat(n, "rstep2");
		r = ra + Math.abs(theta) * rb;
	}

	@Override
	public void writeXML(StringBuffer buf) {
		buf.append("<").append(NODE_NAME);
		writeXMLAttrs(buf);
		buf.append("/>");
	}

	public void writeXMLAttrs(StringBuffer buf) {
		XMLUtil.writeXMLAttr(buf, "x", x);
		XMLUtil.writeXMLAttr(buf, "y", y);
		XMLUtil.writeXMLAttr(buf, "cX", cX);
		XMLUtil.writeXMLAttr(buf, "cY", cY);
		XMLUtil.writeXMLAttr(buf, "ra", ra);
		XMLUtil.writeXMLAttr(buf, "rb", rb);
		XMLUtil.writeXMLAttr(buf, "theta", theta);
		XMLUtil.writeXMLAttr(buf, "tstep", tstep);
		XMLUtil.writeXMLAttr(buf, "tstep1", tstep1);
		XMLUtil.writeXMLAttr(buf, "tstep2", tstep2);
		XMLUtil.writeXMLAttr(buf, "rstep", rstep);
		XMLUtil.writeXMLAttr(buf, "rstep1", rstep1);
		XMLUtil.writeXMLAttr(buf, "rstep2", rstep2);
	}

	@Override
	public void scaleSpeed(float scale) {
		rstep *= scale;
		tstep *= scale;
		rstep1 *= scale;
		tstep1 *= scale;
		rstep2 *= scale;
		tstep2 *= scale;
	}

	@Override
	public void move(int dir) {
		// dir 1 and 2 take a third and a sixth of a full step, -1 changes nothing, and any other
		// value takes a full step.
		switch (dir) {
		case 1:
			ra -= rstep1;
			theta += tstep1;
			break;
		case 2:
			ra -= rstep2;
			theta += tstep2;
			break;
		case -1:
			// nop
			break;
		default:
			ra -= rstep;
			theta += tstep;
			break;
		}
		if (dir != -1) {

			// keep theta within -PI..PI
			if (theta < -Math.PI) {
				theta += 2 * Math.PI;
			} else if (theta > Math.PI) {
				theta -= 2 * Math.PI;
			}
			r = ra + Math.abs(theta) * rb;
		}
	}

	@Override
	public void push(int dist) {
		// Moves the object outward by dist without changing theta.
		ra += dist;
		r = ra + Math.abs(theta) * rb;
	}

	@Override
	public float getX() {
		// Theta 0 points along +y from the centre, since x uses sin and y uses cos.
		x = MathUtil.fsin(theta) * r + cX;
		return x;
	}

	@Override
	public float getY() {

		y = MathUtil.fcos(theta) * r + cY;
		return y;
	}

	@Override
	public float getDistance() {
		return r;
	}

	@Override
	public float getAngle() {
		return MathUtil.toDeg(theta);
	}

}
