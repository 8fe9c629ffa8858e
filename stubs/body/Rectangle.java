/* Stand-in for the 2D scene-graph engine that no registry serves. */
package body;

import buffer.BodyType;
import buffer.GameContext;
import vertex.VertexAttributes;

/**
 * An untextured quad of one colour: four vertices of x, y, packed colour, in the order v0
 * top-left, v1 bottom-left, v2 top-right, v3 bottom-right.
 */
public class Rectangle extends Shape {

	private static final int STRIDE = 3;

	public Rectangle(float x, float y, float width, float height, GameContext context) {
		super(x, y, width, height);
		vertexBuffer = createQuadBuffer(context, BodyType.STATIC, STRIDE,
				VertexAttributes.POSITION_COLOR);
		updateColors();
	}

	@Override
	public void updateColors() {
		updateQuadColors(STRIDE);
	}
}
