package app.obstacles;

/**
 *   Body that keeps the plain color when its attributes mark it unlit.
 */
public class UnlitBody extends h1.b_2
{
    private final ObjectAttributes attributes = new ObjectAttributes();

	public UnlitBody(
		float width, float height,
		float tilesX, float tilesY,
		f2.c_2 texture,
		h2.e_2 gameContext,
		h2.a_2 bodyType,
		ObjectAttributes attributes
	) {
		super(
		    width, height,
			tilesX, tilesY,
			texture, gameContext,
			bodyType
		);

		// The flags are copied, so later changes to the caller's attributes do not affect this
		// body.
		this.attributes.copyFrom(attributes);
	}

@Override
	public void s(y2.a_2 color)
    {
        // When unlit, the requested color is ignored and y2.a_2.g is always used.
        super.s(
			this.attributes.unlit
                ? y2.a_2.g
                : color
        );
	}
}
