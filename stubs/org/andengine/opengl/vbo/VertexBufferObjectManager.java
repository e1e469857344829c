/* Stand-in for AndEngine's VertexBufferObjectManager: empty, nothing is uploaded. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
