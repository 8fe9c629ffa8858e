/* Stand-in for the 2D scene-graph engine that no registry serves. */
package body;

import buffer.BodyType;
import buffer.GameContext;
import render.SpriteSheet;

/**
 * A sprite that steps through the frames of a sprite sheet, a given number of milliseconds per
 * frame.
 */
public class AnimatedBody extends MovingBody {

	private final SpriteSheet frames;
	private final int frameCount;
	private long frameDuration;
	private boolean loop;
	private boolean animating;
	/** Milliseconds into the animation. */
	private double animationTime;
	private int currentFrame;

	public AnimatedBody(float x, float y, float width, float height, SpriteSheet frames,
			GameContext context) {
		this(x, y, width, height, frames, context, BodyType.STATIC);
	}

	public AnimatedBody(float x, float y, float width, float height, SpriteSheet frames,
			GameContext context, BodyType type) {
		super(x, y, width, height, frames, context, type);
		this.frames = frames;
		this.frameCount = frames.getFrameCount();
	}

	/** Starts the animation from frame 0, ms per frame, repeating if loop is set. */
	public void setFrameDuration(long ms, boolean loop) {
		this.frameDuration = ms;
		this.loop = loop;
		this.animating = ms > 0 && frameCount > 0;
		setAnimationTime(0L);
	}

	/** Moves to ms into the animation; a looping one wraps, so -1 is 1 ms before the end. */
	public void setAnimationTime(long ms) {
		animationTime = ms;
		showFrameAtTime();
	}

	/** Freezes on the current frame. */
	public void stopAnimation() {
		animating = false;
	}

	/** Shows the frame; a running animation goes on from its start. */
	public void setCurrentFrame(int frame) {
		animationTime = (double) frame * frameDuration;
		showFrame(frame);
	}

	@Override
	protected void update(float dt) {
		super.update(dt);
		if (animating) {
			animationTime += dt * 1000.0;
			showFrameAtTime();
		}
	}

	private void showFrameAtTime() {
		if (frameDuration <= 0 || frameCount <= 0) {
			return;
		}
		double cycle = (double) frameDuration * frameCount;
		if (loop) {
			// Kept within one cycle so the time never grows large.
			animationTime %= cycle;
			if (animationTime < 0) {
				animationTime += cycle;
			}
		} else if (animationTime >= cycle) {
			animationTime = cycle;
			animating = false;
			showFrame(frameCount - 1);
			return;
		} else if (animationTime < 0) {
			animationTime = 0;
		}
		showFrame(Math.min((int) (animationTime / frameDuration), frameCount - 1));
	}

	private void showFrame(int frame) {
		if (frame != currentFrame) {
			currentFrame = frame;
			writeTextureCoordinates(frames.getFrame(frame));
		}
	}
}
