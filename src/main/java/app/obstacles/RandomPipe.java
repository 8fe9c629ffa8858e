package app.obstacles;

import java.util.Random;

import scene.ScrollingWallpaper;

/**
 *   Sprite that drifts sideways and respawns at a random position once it leaves the screen.
 */
public class RandomPipe extends h1.e_2 {

    /**
     *   Random generator to randomize objects
     */
    private final Random  random    = new Random();
    
    private e3.b_2        velocity  = new e3.b_2();
    
    /**
     *   Create new random moving body.
     *   @param texture is a fasade object to access texture.
     *   @param gameContext is a reference to game context
     */    
    public RandomPipe(f2.b_2 texture, h2.e_2 gameContext) {
        super(
            0, 0,
            texture.e(), texture.b(),
            texture, gameContext, h2.a_2.DYNAMIC
        );
        
        resetPosition();
        
        P(4);
	}
	
    private void resetPosition() {
        float cameraWidth   = ScrollingWallpaper.getCameraWidth();
        float cameraHeight  = ScrollingWallpaper.getCameraHeight();
        
        float x, y;
        // x starts off the left edge, between -0.5 * width - Q0() and -Q0(); with width 1000 that
        // is -500 - Q0() to -Q0().
        x = (random.nextFloat() * -0.5f * cameraWidth) - Q0();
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
                ) + P0() / 2f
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
        
        C(x, y);
        
        randomizeVelocity();
    }

    @Override
    protected void B0(float timeVar) {
        super.B0(timeVar);

        // Below the 0.1 threshold the sprite stays where it is.
        if(velocity.a() > 0.1f) {
            C(
                R() + velocity.a * timeVar,
                d0() + velocity.b * timeVar
            );
        }

        // Respawns once the sprite is fully past the far edge for the current scroll direction.
        if(
            (
                ScrollingWallpaper.getScrollSign() > 0 
                && R() > ScrollingWallpaper.getCameraWidth()
            ) || (
                ScrollingWallpaper.getScrollSign() < 0 
                && R() < -Q0()
            )
        ) {
            resetPosition();
        }
    }
    
    /** Randomize velocity */
public void randomizeVelocity() {
        if(ScrollingWallpaper.isAnimationEnabled()) {
    	    // Speed is between 10 and 20 times the scroll velocity value.
    	    velocity.a = (random.nextFloat() + 1f)
                * 10f
	            * ScrollingWallpaper.getScrollVelocityValue();
        } else {
            velocity.a = 0;
        }

        velocity.b = 0;
	}
    
    
}
