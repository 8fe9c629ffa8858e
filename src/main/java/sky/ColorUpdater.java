package sky;

import listener.ModifierListener;
import modifier.Modifier;
import node.ChildNode;

/**
 * Listener of the Sky's fade-in: shows the node when the fade starts.
 */
public class ColorUpdater implements ModifierListener
{
	/**
	 * @param sky
	 *            the Sky running the fade
	 */
	public ColorUpdater(final Sky sky)
	{
	}

	@Override
	public void onStarted(final Modifier modifier, final Object item)
	{
		((ChildNode) item).setVisible(true);
	}

	@Override
	public void onFinished(final Modifier modifier, final Object item)
	{
	}
}
