/* Stand-in for the 2D scene-graph engine that no registry serves. */
package buffer;

import vertex.VertexAttributes;

/**
 * A float array of vertex data with a dirty flag. The usage hint, the managed flag and the
 * attributes only matter for an upload to the GPU, which the stand-in does not do.
 */
public class VertexBuffer implements BufferObject {

	protected float[] bufferData;
	private boolean dirty;

	public VertexBuffer(GameContext context, int size, BodyType type, boolean managed,
			VertexAttributes attributes) {
		this.bufferData = new float[size];
	}

	public float[] getBufferData() {
		return bufferData;
	}

	@Override
	public void setDirty() {
		dirty = true;
	}

	public boolean isDirty() {
		return dirty;
	}
}
