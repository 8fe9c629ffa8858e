/*
 * Fades a text entity's color through a fixed list of eight colors, blending each neighbouring
 * pair with owner.interpolateColor. Speed and direction come from the static
 * ScrollingWallpaper.scrollSpeed and scrollDirection. The direction is read again at each step, so
 * a change takes effect at the next color.
 */
package scene;

import graphics.Color4;
import entity.TextEntity;

import update.ProgressUpdater;

class ColorCycleUpdater implements ProgressUpdater {
	final ScrollingWallpaper owner;
	final TextEntity text;
	final Color4[] colors;
	final float cycleScale;
	final float smoothing;
	int fromIndex;
	int toIndex;
	float elapsed;
	arithmetic.DivideOperation interpolator;

	ColorCycleUpdater(ScrollingWallpaper owner, TextEntity text) {
		this.owner = owner;
		this.text = text;
		this.colors = new Color4[] { Color4.WHITE, Color4.RED, new Color4(1.0F, 0.5F, 0.0F), Color4.YELLOW,
				Color4.GREEN, Color4.CYAN, Color4.BLUE, Color4.PINK };
		// With scrollSpeed 0.3, cycleScale is 0.5 and smoothing is 0.5 * 0.5 * 0.5 + 0.064 =
		// 0.189.
		this.cycleScale = 1.0F - (ScrollingWallpaper.scrollSpeed - 0.1F) * 2.5F;
		this.smoothing = this.cycleScale * this.cycleScale * 0.5F + 0.064F;
		this.fromIndex = 0;
		this.toIndex = !ScrollingWallpaper.scrollDirection.equals("RIGHT") ? this.colors.length - 1 : 1;
		this.elapsed = 0.0F;
		this.interpolator = arithmetic.DivideOperation.getInstance();
	}

	@Override
	public void onUpdate(float delta) {
		float elapsed = this.elapsed += delta;
		float progress = this.interpolator.apply(elapsed, this.smoothing);
		if (progress >= 1.0F) {
			this.elapsed = 0.0F;
			progress--;
			this.fromIndex = this.toIndex;
			if (ScrollingWallpaper.scrollDirection.equals("RIGHT")) {
				this.toIndex = (this.toIndex + 1) % this.colors.length;
			} else {
				// Stepping back wraps below zero, so from index 0 the next target is 7.
				int previous = this.toIndex - 1;
				this.toIndex = previous;
				if (previous < 0) {
					this.toIndex = previous + this.colors.length;
				}
			}
		}

		Color4 color = this.owner.interpolateColor(this.colors[this.fromIndex], this.colors[this.toIndex], progress);
		this.text.setColor(color);
	}
}
