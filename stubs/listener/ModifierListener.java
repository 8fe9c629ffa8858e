/* Stand-in for the 2D scene-graph engine that no registry serves. */
package listener;

import modifier.Modifier;

/**
 * Told when a modifier starts and when it ends; item is the node it runs on.
 */
public interface ModifierListener {

	void onStarted(Modifier modifier, Object item);

	void onFinished(Modifier modifier, Object item);
}
