/* Stand-in for the 2D scene-graph engine that no registry serves. */
package vertex;

/**
 * Describes what each vertex of a buffer holds. Opaque: only its name is kept.
 */
public final class VertexAttributes {

	/** x, y, packed colour. */
	public static final VertexAttributes POSITION_COLOR = new VertexAttributes("position,color");
	/** x, y, packed colour, u, v. */
	public static final VertexAttributes POSITION_COLOR_TEXCOORDS =
			new VertexAttributes("position,color,texcoords");

	private final String name;

	private VertexAttributes(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
