/* Stand-in for the 2D scene-graph engine that no registry serves. */
package body;

import buffer.BodyType;
import buffer.GameContext;
import buffer.VertexBuffer;
import render.Texture2;
import vertex.VertexAttributes;

/**
 * A sprite: a quad showing a texture region, tinted by its colour. Four vertices of x, y, packed
 * colour, u, v, in the order v0 top-left, v1 bottom-left, v2 top-right, v3 bottom-right.
 */
public class MovingBody extends Shape {

	private static final int STRIDE = 5;

	public MovingBody(float x, float y, float width, float height, Texture2 region,
			GameContext context) {
		this(x, y, width, height, region, context, BodyType.STATIC);
	}

	public MovingBody(float x, float y, float width, float height, Texture2 region,
			GameContext context, BodyType type) {
		super(x, y, width, height);
		vertexBuffer = createQuadBuffer(context, type, STRIDE,
				VertexAttributes.POSITION_COLOR_TEXCOORDS);
		writeTextureCoordinates(region);
		updateColors();
	}

	/** Points the quad at the region's texture coordinates. */
	protected void writeTextureCoordinates(Texture2 shown) {
		float[] data = ((VertexBuffer) vertexBuffer).getBufferData();
		data[3] = shown.getU();
		data[4] = shown.getV();
		data[STRIDE + 3] = shown.getU();
		data[STRIDE + 4] = shown.getV2();
		data[2 * STRIDE + 3] = shown.getU2();
		data[2 * STRIDE + 4] = shown.getV();
		data[3 * STRIDE + 3] = shown.getU2();
		data[3 * STRIDE + 4] = shown.getV2();
		vertexBuffer.setDirty();
	}

	@Override
	public void updateColors() {
		updateQuadColors(STRIDE);
	}
}
