/* Stand-in for the 2D scene-graph engine that no registry serves. */
package tween;

import arithmetic.FloatOperation;
import listener.ModifierListener;
import modifier.Modifier;
import node.ChildNode;

/**
 * Fades a node out: alpha goes from 1 to 0 over the given seconds. The ease maps (elapsed,
 * duration) to the progress 0..1, e.g. DivideOperation for a linear fade.
 */
public class FloatTween implements Modifier {

	private final float duration;
	private final ModifierListener listener;
	private final FloatOperation ease;
	private final float from;
	private final float to;
	private float elapsed;
	private boolean started;
	private boolean finished;

	public FloatTween(float seconds, ModifierListener listener, FloatOperation ease) {
		this(seconds, listener, ease, 1.0f, 0.0f);
	}

	protected FloatTween(float seconds, ModifierListener listener, FloatOperation ease, float from,
			float to) {
		this.duration = seconds;
		this.listener = listener;
		this.ease = ease;
		this.from = from;
		this.to = to;
	}

	@Override
	public void start(ChildNode item) {
		started = true;
		finished = false;
		elapsed = 0.0f;
		item.setAlpha(from);
		if (listener != null) {
			listener.onStarted(this, item);
		}
	}

	@Override
	public void onUpdate(float dt, ChildNode item) {
		if (finished) {
			return;
		}
		if (!started) {
			start(item);
		}

		elapsed = Math.min(elapsed + dt, duration);
		if (elapsed >= duration) {
			finished = true;
			item.setAlpha(to);
			if (listener != null) {
				listener.onFinished(this, item);
			}
			return;
		}

		float progress = ease.apply(elapsed, duration);
		item.setAlpha(from + (to - from) * progress);
	}

	@Override
	public boolean isFinished() {
		return finished;
	}
}
