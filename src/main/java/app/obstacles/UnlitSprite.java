package app.obstacles;

/**
 *   Sprite that keeps the plain color when its attributes mark it unlit.
 */
public class UnlitSprite extends h1.e_2
{
    private final ObjectAttributes attributes = new ObjectAttributes();

	public UnlitSprite(
		float width, float height,
		float tilesX, float tilesY,
		f2.b_2 texture,
		h2.e_2 gameContext,
		ObjectAttributes attributes
	) {
		super(
		    width, height,
			tilesX, tilesY,
			texture, gameContext
		);

		// The flags are copied, so later changes to the caller's attributes do not affect this
		// sprite.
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
