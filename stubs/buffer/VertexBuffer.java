/* Stand-in for the 2D scene-graph engine that no registry serves. */
package buffer;

import vertex.VertexAttributes;

/**
 * A float array of vertex data. The usage hint, the managed flag, the attributes and the dirty
 * flag only matter for an upload to the GPU, which the stand-in does not do.
 */
public class VertexBuffer implements BufferObject {

	protected float[] bufferData;

	public VertexBuffer(GameContext context, int size, BodyType type, boolean managed,
			VertexAttributes attributes) {
		this.bufferData = new float[size];
	}

	public float[] getBufferData() {
		return bufferData;
	}

	@Override
	public void setDirty() {
	}
}
