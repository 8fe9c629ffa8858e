/*
 * Logs every time-of-day change and asks the owner to generate stars when night begins.
 */
package scene;

import logging.Logger;

import sky.TimeOfDay;
import sky.TimeOfDayListener;

class TodChangeListener implements TimeOfDayListener {
	final ScrollingWallpaper owner;

	TodChangeListener(ScrollingWallpaper owner) {
		this.owner = owner;
	}

	@Override
	public boolean isBusy() {
		// Never holds a time-of-day change back.
		return false;
	}

	@Override
	public void onTimeOfDayChanged(TimeOfDay time) {
		Logger.debug("TODChangeCallback - " + time.toString());
		if (time == TimeOfDay.NIGHT) {
			this.owner.generateStars();
		}
	}
}
