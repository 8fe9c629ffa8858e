package app.obstacles;

import body.MovingBody;
import buffer.GameContext;
import graphics.Color4;
import render.Texture2;

/**
 *   Sprite that keeps the plain color when its attributes mark it unlit.
 */
public class UnlitSprite extends MovingBody
{
    private final ObjectAttributes attributes = new ObjectAttributes();

	public UnlitSprite(
		float x, float y,
		float width, float height,
		Texture2 texture,
		GameContext gameContext,
		ObjectAttributes attributes
	) {
		super(
		    x, y,
			width, height,
			texture, gameContext
		);

		// The flags are copied, so later changes to the caller's attributes do not affect this
		// sprite.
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
