/* Stand-in for AndEngine's GLState: an empty token handed through the draw pass. */
package org.andengine.opengl.util;

public class GLState {
}
