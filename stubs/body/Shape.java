/* Stand-in for the 2D scene-graph engine that no registry serves. */
package body;

import buffer.BodyType;
import buffer.BufferObject;
import buffer.GameContext;
import buffer.VertexBuffer;
import node.Node;
import vertex.VertexAttributes;

/**
 * A node with a size and vertex data. (x, y) is the top-left corner; vertex positions are
 * relative to it.
 */
public abstract class Shape extends Node {

	protected float width;
	protected float height;
	protected BufferObject vertexBuffer;

	protected Shape(float x, float y, float width, float height) {
		setPosition(x, y);
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** Writes the colour into the vertex data. */
	public abstract void updateColors();

	@Override
	protected void onColorChanged() {
		updateColors();
	}

	/**
	 * A buffer of four vertices at the corners, v0 top-left, v1 bottom-left, v2 top-right,
	 * v3 bottom-right, each of stride floats starting x, y, packed colour.
	 */
	protected VertexBuffer createQuadBuffer(GameContext context, BodyType type, int stride,
			VertexAttributes attributes) {
		VertexBuffer buffer = new VertexBuffer(context, 4 * stride, type, true, attributes);
		float[] data = buffer.getBufferData();
		data[0] = 0.0f;
		data[1] = 0.0f;
		data[stride] = 0.0f;
		data[stride + 1] = height;
		data[2 * stride] = width;
		data[2 * stride + 1] = 0.0f;
		data[3 * stride] = width;
		data[3 * stride + 1] = height;
		buffer.setDirty();
		return buffer;
	}

	/** Writes the packed colour into float 2 of each quad vertex and marks the buffer dirty. */
	protected void updateQuadColors(int stride) {
		float[] data = ((VertexBuffer) vertexBuffer).getBufferData();
		float packed = getColor().toPackedFloat();
		for (int vertex = 0; vertex < 4; ++vertex) {
			data[vertex * stride + 2] = packed;
		}
		vertexBuffer.setDirty();
	}
}
