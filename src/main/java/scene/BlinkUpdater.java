/*
 * Makes a text entity blink by switching its color each time a countdown timer drops below zero.
 */
package scene;

import graphics.Color4;
import entity.TextEntity;

import update.ProgressUpdater;

class BlinkUpdater implements ProgressUpdater {
	final ScrollingWallpaper owner;
	final TextEntity text;
	float timer;
	final float interval;

	BlinkUpdater(ScrollingWallpaper owner, TextEntity text) {
		this.owner = owner;
		this.text = text;
		this.timer = 0.0F;
		this.interval = 0.5F;
	}

	@Override
	public void onUpdate(float delta) {
		this.timer -= delta;
		// Black is held for interval 0.5 and white for 1, in delta units, and any color other than
		// white turns white first.
		if (this.timer < 0.0F) {
			if (this.text.getColor().matches(Color4.WHITE)) {
				this.text.setColor(Color4.BLACK);
				this.timer += this.interval;
			} else {
				this.text.setColor(Color4.WHITE);
				this.timer++;
			}
		}

	}
}
