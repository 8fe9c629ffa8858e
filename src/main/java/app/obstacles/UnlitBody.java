package app.obstacles;

import body.AnimatedBody;
import buffer.BodyType;
import buffer.GameContext;
import graphics.Color4;
import render.SpriteSheet;

/**
 *   Body that keeps the plain color when its attributes mark it unlit.
 */
public class UnlitBody extends AnimatedBody
{
    private final ObjectAttributes attributes = new ObjectAttributes();

	public UnlitBody(
		float x, float y,
		float width, float height,
		SpriteSheet texture,
		GameContext gameContext,
		BodyType bodyType,
		ObjectAttributes attributes
	) {
		super(
		    x, y,
			width, height,
			texture, gameContext,
			bodyType
		);

		// The flags are copied, so later changes to the caller's attributes do not affect this
		// body.
		this.attributes.copyFrom(attributes);
	}

@Override
	public void setColor(Color4 color)
    {
        // When unlit, the requested color is ignored and Color4.WHITE is always used.
        super.setColor(
			this.attributes.unlit
                ? Color4.WHITE
                : color
        );
	}
}
