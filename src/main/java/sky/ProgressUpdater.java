package sky;

import listener.ModifierListener;
import modifier.Modifier;
import node.ChildNode;

/**
 * Listener of the Sky's fade-out: hides the node once it has faded away.
 */
public class ProgressUpdater implements ModifierListener
{
	/**
	 * @param sky
	 *            the Sky running the fade
	 */
	public ProgressUpdater(final Sky sky)
	{
	}

	@Override
	public void onStarted(final Modifier modifier, final Object item)
	{
	}

	@Override
	public void onFinished(final Modifier modifier, final Object item)
	{
		((ChildNode) item).setVisible(false);
	}
}
