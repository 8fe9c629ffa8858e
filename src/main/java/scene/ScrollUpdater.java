package scene;

import node.ChildNode;
import node.NodeCallback;
import update.ProgressUpdater;

class ScrollUpdater implements ProgressUpdater {
	final ScrollingWallpaper wallpaper;

	ScrollUpdater(ScrollingWallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	public static void passToChildren(NodeCallback callback, ChildNode node) {
		forEachChild(callback, node);
	}

	public static void applySkyColor(ScrollUpdater scrollUpdater, ChildNode node) {
		scrollUpdater.setSkyColor(node);
	}

	private void setSkyColor(ChildNode node) {
		node.setColor(this.wallpaper.background.getCurrentColor());
	}

	private static void forEachChild(NodeCallback callback, ChildNode node) {
		node.forEachChild(callback);
	}

	@Override
	public void onUpdate(float delta) {
		float velocity;
		// The sky color is pushed only while it is changing. Terrain is wrapped so its
		// children's children get the color.
		if (this.wallpaper.background.isTransitioning()) {
			ForwardingCallback callback = new ForwardingCallback(this);
			this.wallpaper.clouds.forEachChild(callback);
			this.wallpaper.terrain.forEachChild(new DelegatingCallback(callback));
			this.wallpaper.frontObjects.forEachChild(callback);
			this.wallpaper.backObjects.forEachChild(callback);
		}

		switch (ScrollingWallpaper.scrollDirection) {
		case "LEFT":
			velocity = ScrollingWallpaper.scrollSpeed * -1.0F;
			break;
		// Touch velocity builds up from rotation and loses a tenth each update, returning early,
		// until its magnitude falls below 0.1. It then snaps to zero.
		case "TOUCH":
			ScrollingWallpaper.scrollVelocity += this.wallpaper.rotation;
			ScrollingWallpaper.scrollVelocity = 0.9F * ScrollingWallpaper.scrollVelocity;
			// touch scrolling keeps its momentum until it has almost stopped
			if (Math.abs(ScrollingWallpaper.scrollVelocity) < 0.1D) {
				velocity = 0.0F;
				break;
			}

			return;
		case "RIGHT":
			velocity = ScrollingWallpaper.scrollSpeed;
			break;
		default:
			velocity = 0.0F;
		}

		ScrollingWallpaper.scrollVelocity = velocity;
	}
}
