/* Stand-in for the 2D scene-graph engine that no registry serves. */
package tween;

import arithmetic.FloatOperation;
import listener.ModifierListener;

/**
 * Fades a node in: alpha goes from 0 to 1 over the given seconds, eased like FloatTween.
 */
public class ColorTween extends FloatTween {

	public ColorTween(float seconds, ModifierListener listener, FloatOperation ease) {
		super(seconds, listener, ease, 0.0f, 1.0f);
	}
}
