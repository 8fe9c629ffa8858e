package app.obstacles;

import java.util.Random;

import body.MovingBody;
import buffer.BodyType;
import buffer.GameContext;
import math.Vector2;
import render.Texture2;
import scene.ScrollingWallpaper;

/**
 *   Sprite that drifts sideways and respawns at a random position once it leaves the screen.
 */
public class RandomPipe extends MovingBody {

    /**
     *   Random generator to randomize objects
     */
    private final Random  random    = new Random();
    
    private Vector2        velocity  = new Vector2();
    
    /**
     *   Create new random moving body.
     *   @param texture is a fasade object to access texture.
     *   @param gameContext is a reference to game context
     */    
    public RandomPipe(Texture2 texture, GameContext gameContext) {
        super(
            0, 0,
            texture.getWidth(), texture.getHeight(),
            texture, gameContext, BodyType.DYNAMIC
        );
        
        resetPosition();
        
        setTag(4);
	}
	
    private void resetPosition() {
        float cameraWidth   = ScrollingWallpaper.getCameraWidth();
        float cameraHeight  = ScrollingWallpaper.getCameraHeight();
        
        float x, y;
        // x starts off the left edge, between -0.5 * width - getWidth() and -getWidth(); with width
        // 1000 that is -500 - getWidth() to -getWidth().
        x = (random.nextFloat() * -0.5f * cameraWidth) - getWidth();
        if(ScrollingWallpaper.getScrollSign() < 0) {
            // With a negative scroll sign the start is mirrored to the right of the screen, past
            // cameraWidth.
            x *= (-1f);
            x += cameraWidth;
        }
        
        // nextInt throws when cameraHeight / 3 is 0, so the camera must be at least 3 units tall.
        if(ScrollingWallpaper.orientation == 1) {
            y = cameraHeight - (
                  random.nextInt(
                    ((int)cameraHeight) / 3
                ) + getHeight() / 2f
            );
        } else {
            // y lies in [0.04, 0.24) of the camera height; with height 1000 that is nextInt(200) +
            // 40, giving 40 to 239.
            y = random.nextInt(
                (int)(
                    ScrollingWallpaper.getCameraHeight() / 20 * 4f
                )
            );
            y += ScrollingWallpaper.getCameraHeight() / 100 * 4f;
        }
        
        setPosition(x, y);
        
        randomizeVelocity();
    }

    @Override
    protected void update(float timeVar) {
        super.update(timeVar);

        // Below the 0.1 threshold the sprite stays where it is.
        if(velocity.length() > 0.1f) {
            setPosition(
                getX() + velocity.x * timeVar,
                getY() + velocity.y * timeVar
            );
        }

        // Respawns once the sprite is fully past the far edge for the current scroll direction.
        if(
            (
                ScrollingWallpaper.getScrollSign() > 0 
                && getX() > ScrollingWallpaper.getCameraWidth()
            ) || (
                ScrollingWallpaper.getScrollSign() < 0 
                && getX() < -getWidth()
            )
        ) {
            resetPosition();
        }
    }
    
    /** Randomize velocity */
public void randomizeVelocity() {
        if(ScrollingWallpaper.isAnimationEnabled()) {
    	    // Speed is between 10 and 20 times the scroll velocity value.
    	    velocity.x = (random.nextFloat() + 1f)
                * 10f
	            * ScrollingWallpaper.getScrollVelocityValue();
        } else {
            velocity.x = 0;
        }

        velocity.y = 0;
	}
    
    
}
