package scene;

import graphics.Color4;
import entity.TextEntity;

import update.ProgressUpdater;

class BlinkUpdater implements ProgressUpdater {
	final ScrollingWallpaper owner;
	final TextEntity batch;
	float timer;
	final float interval;

	BlinkUpdater(ScrollingWallpaper owner, TextEntity batch) {
		this.owner = owner;
		this.batch = batch;
		this.timer = 0.0F;
		this.interval = 0.5F;
	}

	@Override
	public void onUpdate(float delta) {
		// White turns black for half a second, and anything else turns white for a second. Time is
		// added to the leftover, so overshoot carries over.
		this.timer -= delta;
		if (this.timer < 0.0F) {
			if (this.batch.getColor().matches(Color4.WHITE)) {
				this.batch.setColor(Color4.BLACK);
				this.timer += this.interval;
			} else {
				this.batch.setColor(Color4.WHITE);
				this.timer++;
			}
		}

	}
}
